/*
 * Shows the malware found by a scan as a list and reports to the vaccine service how the user
 * leaves it. onCreate and onNewIntent both pass their intent to handleIntent, which either closes
 * the screen or runs initView. The close button, back press and warning dialog rely on the adapter
 * and resourceHelper that initView creates. The adapter closes the screen through
 * sendResultAndFinish after its last entry is deleted, while leaving with entries left goes
 * through showUnremovedDialog and sends USER_CANCEL with those entries.
 */
package com.soltato.magic_mvaccine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

import java.util.ArrayList;

public class ScanResultActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When this boolean extra is true, the screen closes without sending any result, even when the
     * intent arrives through onNewIntent.
     */
    public static final String EXTRA_FINISH_RESULT = "EXTRA_FINISH_RESULT";

    private ScanResultAdapter adapter;
    private DSSearchResourceID resourceHelper;


    /**
     * Acts only while entries remain. The dialog ignores back presses and outside taps. Confirming
     * sends USER_CANCEL with the remaining entries and closes the screen, while the cancel button
     * only dismisses the dialog.
     */
    private void showUnremovedDialog() {
        if (adapter.getScanDataList().size() > 0) {
            new AlertDialog.Builder(this).setMessage("악성코드가 모두 제거되지 않았습니다." + "\n" + "악성코드를 지우지 않고 계속 진행하시겠습니까?").setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendResultAndFinish(MagicResult.USER_CANCEL, adapter.getScanDataList());
                }
            }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {
        showUnremovedDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == resourceHelper.getResourceID("asr_close_btn")) {
            showUnremovedDialog();
        }
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("called");

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("called");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("called");
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("called");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d("called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("called");
    }

    /**
     * A true finish extra or an empty malware list closes the screen without a result; otherwise
     * the UI is built. Since onNewIntent calls this too, a second intent rebuilds the views and a
     * new adapter over the current list.
     */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_FINISH_RESULT, false)) {
            Logger.d("is EXTRA_FINISH_RESULT");
            finish();
        } else if (MalwareDataManager.getInstance().getMalwareList().size() > 0) {
            Logger.d("start startInit");
            initView();
        } else {
            Logger.d("malwareList size = 0, finish Affinity");
            finish();
        }
    }

    private void initView() {
        Logger.d("called");

        // The theme is applied before setContentView so the inflated views use its attributes.
        setTheme(R.style.VaccineTheme);

        resourceHelper = new DSSearchResourceID(this);

        setContentView(resourceHelper.getLayoutResourceID("activity_scan_result"));

        RecyclerView recyclerView = findViewById(resourceHelper.getResourceID("asr_recyclerView"));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, new LinearLayoutManager(this).getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(resourceHelper.getDrawableResourceID("shape_scan_result_list")));

        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new ScanResultAdapter(this, MalwareDataManager.getInstance().getMalwareList());
        recyclerView.setAdapter(adapter);

        findViewById(resourceHelper.getResourceID("asr_close_btn")).setOnClickListener(this);
    }

    /**
     * Sends the result on a main-looper handler, then closes without a transition animation. A
     * null list picks the overload that sends no entries. If the service is missing or
     * MagicNullInstance is thrown, nothing is sent and the screen stays open.
     */
    final void sendResultAndFinish(MagicResult result, ArrayList<ScanData> scanDataList) {
        Logger.d("called");
        try {
            VaccineService vaccineService = MagicmVaccine.getInstance().getVaccineService();
            if (vaccineService == null) {
                Logger.d("service is null");
            } else {
                Logger.d("sendResult : "+result.getMsg());
                if (scanDataList != null)
                {
                    VaccineUtils.sendResult(vaccineService, new Handler(Looper.getMainLooper()), result, scanDataList);
                }
                else
                {
                    VaccineUtils.sendResult(vaccineService, new Handler(Looper.getMainLooper()), result);
                }
                finish();
                overridePendingTransition(0, 0);
            }
        } catch (MagicNullInstance e) {
            e.printStackTrace();
        }
    }
}
