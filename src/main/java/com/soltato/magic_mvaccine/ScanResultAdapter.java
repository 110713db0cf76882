package com.soltato.magic_mvaccine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists scan results. Tapping a row deletes only that item through VaccineUtils.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.SRAVh> {

    ArrayList<ScanData> scanDataList;
    ScanResultActivity activity;

    private DSSearchResourceID resourceHelper;

    ScanResultAdapter(ScanResultActivity sra, ArrayList<ScanData> sdl) {
        activity = sra;
        scanDataList = sdl;
        resourceHelper = new DSSearchResourceID(sra);
    }

    @Override
    public SRAVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceHelper.getLayoutResourceID("layout_scan_result_list"), parent, false);
        SRAVh srAVh = new SRAVh(view);
        return srAVh;
    }

    @Override
    public void onBindViewHolder(final SRAVh holder, int position) {

        SRAVh holder1 = holder;
        ScanData scanData = scanDataList.get(position);

        holder1.logoView.setImageDrawable(scanData.getMalwareLogo());
        holder1.nameView.setText(scanData.getMalwareName());
        holder1.pathView.setText(scanData.getPath());
    }

    @Override
    public int getItemCount() {
        return scanDataList.size();
    }

    final ArrayList<ScanData> getScanDataList() {
        return scanDataList;
    }

    /**
     * An inner class because the row views are found through the adapter's resourceHelper.
     */
    class SRAVh extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView logoView;
        private TextView pathView;

        SRAVh(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(resourceHelper.getResourceID("lsrl_malware_iv"));
            nameView = (TextView) itemView.findViewById(resourceHelper.getResourceID("lsrl_malware_name_tv"));
            pathView = (TextView) itemView.findViewById(resourceHelper.getResourceID("lsrl_malware_path_tv"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the tapped item is passed for deletion, wrapped in a one-element list.
                    // A row being animated out has no position and is not deleted again.
                    if (SRAVh.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final ArrayList<ScanData> scanDataList = new ArrayList<ScanData>();
                    final ScanData data = ScanResultAdapter.this.scanDataList.get(SRAVh.this.getAdapterPosition());
                    scanDataList.add(data);
                    VaccineUtils.deleteScanData(ScanResultAdapter.this.activity, scanDataList, new VaccineDelListener() {
                        @Override
                        public void delResult( ArrayList<ScanData> deletedData) {
                            if (deletedData != null) {
                                // A non-empty returned list is treated as a failed deletion and
                                // the row is kept. An empty list means success.
                                if (deletedData.size() != 0) {
                                    Logger.d("del scanData Failure");
                                } else {
                                    Logger.d("del scanData(" + data.getMalwareName() + ") success");
                                    // The item must be removed before notifyItemRemoved. Until the
                                    // adapter is notified, getAdapterPosition still returns the
                                    // old position, so it names the removed row.
                                    ScanResultAdapter.this.scanDataList.remove(data);
                                    ScanResultAdapter.this.notifyItemRemoved(SRAVh.this.getAdapterPosition());
                                    // After the last item is removed, the activity reports
                                    // MALWARE_DELETE_SUCCESS with a null list and closes.
                                    if (ScanResultAdapter.this.scanDataList.size() == 0) {
                                        ScanResultAdapter.this.activity.sendResultAndFinish(MagicResult.MALWARE_DELETE_SUCCESS, null);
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
