/*
 * Forwards each alarm broadcast to the running VaccineService as a rooting-check request. When no
 * service is set it only logs, and a MagicNullInstance thrown by the lookup is printed and
 * swallowed.
 */
package com.soltato.magic_mvaccine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

/**
 * Fired by the service's repeating alarm; asks the service for a rooting check.
 */
public class RootingCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("called");
        try {
            VaccineService service = MagicmVaccine.getInstance().getVaccineService();
            // A null service drops this alarm without retrying; the next check happens only when
            // the alarm fires again.
            if (service != null) {
                service.requestRootingCheck();
            } else {
                Logger.d("service is null");
            }
        } catch (MagicNullInstance e) {
            e.printStackTrace();
        }
    }
}
