/*
 * Reacts only to package-added broadcasts. It takes the package name from the intent's package:
 * URI and hands it to the bound VaccineService. If the SDK instance was never created, or the
 * service is not bound yet, the event is logged and dropped.
 */
package com.soltato.magic_mvaccine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

/**
 * Asks the service to scan a newly installed app, named by the package: data URI.
 */
public class AppInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("action : " + intent.getAction());
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            try {
                VaccineService service = MagicmVaccine.getInstance().getVaccineService();
                if (service != null) {
                    // getSchemeSpecificPart strips the package: scheme, leaving the bare package
                    // name.
                    service.requestInstalledAppScan(intent.getData().getSchemeSpecificPart());
                } else {
                    Logger.d("service is null");
                }
            } catch (MagicNullInstance e) {
                e.printStackTrace();
            }
        }
    }
}
