/*
 * Binds each scan entry's logo, malware name and path into a row, and deletes an entry when its
 * row is tapped. The list passed in is the same object ScanResultActivity reads back through
 * getScanDataList to decide whether to warn before closing. Each tap sends one entry to
 * VaccineUtils.deleteScanData. On success the entry is removed here, and the last removal makes
 * the activity send MALWARE_DELETE_SUCCESS and close.
 */
package com.soltato.magic_mvaccine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ScanResultViewHolder> {

    ArrayList<ScanData> scanDataList;
    ScanResultActivity activity;

    private DSSearchResourceID resourceHelper;

    ScanResultAdapter(ScanResultActivity activity, ArrayList<ScanData> scanDataList) {
        this.activity = activity;
        this.scanDataList = scanDataList;
        resourceHelper = new DSSearchResourceID(activity);
    }

    @Override
    public ScanResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceHelper.getLayoutResourceID("layout_scan_result_list"), parent, false);
        return new ScanResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScanResultViewHolder holder, int position) {

        ScanData scanData = scanDataList.get(position);

        holder.logoView.setImageDrawable(scanData.getMalwareLogo());
        holder.nameView.setText(scanData.getMalwareName());
        holder.pathView.setText(scanData.getPath());
    }

    @Override
    public int getItemCount() {
        return scanDataList.size();
    }

    final ArrayList<ScanData> getScanDataList() {
        return scanDataList;
    }

    /**
     * Inner, non-static holder, so it can read the adapter's resourceHelper and scanDataList and
     * call notifyItemRemoved.
     */
    class ScanResultViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView logoView;
        private TextView pathView;

        ScanResultViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(resourceHelper.getResourceID("lsrl_malware_iv"));
            nameView = itemView.findViewById(resourceHelper.getResourceID("lsrl_malware_name_tv"));
            pathView = itemView.findViewById(resourceHelper.getResourceID("lsrl_malware_path_tv"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the tapped item is passed for deletion, wrapped in a one-element list.
                    // A row being animated out has no position and is not deleted again.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final ArrayList<ScanData> deleteList = new ArrayList<ScanData>();
                    // The entry is captured now, so the callback removes this object by equality
                    // rather than by an index that may shift before the callback runs.
                    final ScanData data = scanDataList.get(getAdapterPosition());
                    deleteList.add(data);
                    VaccineUtils.deleteScanData(activity, deleteList, new VaccineDelListener() {
                        @Override
                        public void delResult( ArrayList<ScanData> remainList) {
                            // remainList holds the entries the deletion left behind. Non-empty
                            // means this entry stayed and its row is kept, empty means it was
                            // deleted, and null is only logged.
                            if (remainList != null) {
                                if (remainList.size() != 0) {
                                    Logger.d("del scanData Failure");
                                } else {
                                    Logger.d("del scanData(" + data.getMalwareName() + ") success");
                                    scanDataList.remove(data);
                                    notifyItemRemoved(getAdapterPosition());
                                    // Once the last entry is gone, a null list is passed so the
                                    // result is sent without entries.
                                    if (scanDataList.size() == 0) {
                                        activity.sendResultAndFinish(MagicResult.MALWARE_DELETE_SUCCESS, null);
                                    }
                                }
                            } else {
                                Logger.d("scanData is null");
                            }
                        }
                    });
                }
            });
        }
    }
}
