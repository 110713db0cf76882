/*
 * Turns a media-mounted broadcast into an SD card scan request on the running VaccineService.
 * Every other media action is only logged. When the service is absent or the lookup throws
 * MagicNullInstance, the call ends without a scan.
 */
package com.soltato.magic_mvaccine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

/**
 * Gets every media broadcast the service registers for; only a mounted card is scanned.
 */
public class SDMountedCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("action : " + intent.getAction());
        // Putting the constant first keeps an intent with a null action from throwing; such an
        // intent falls through untouched.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            try {
                VaccineService service = MagicmVaccine.getInstance().getVaccineService();
                // No scan is queued when the service is missing, so a card mounted then goes
                // unscanned until the next mount broadcast.
                if (service != null) {
                    service.requestSdCardScan();
                } else {
                    Logger.d("service is null");
                }
            } catch (MagicNullInstance e) {
                e.printStackTrace();
            }
        }
    }
}
