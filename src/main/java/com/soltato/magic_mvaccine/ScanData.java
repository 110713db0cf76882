package com.soltato.magic_mvaccine;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One detected malware. An entry whose name is an installed package is an app (deleted by
 * uninstalling it, shown with its icon); any other entry is a file (deleted through the engine,
 * shown with a plain placeholder).
 */
public class ScanData {

    private String malwareName;
    private String path;
    private String packageName;
    private boolean app;
    private Drawable malwareLogo;

    ScanData(kr.co.zenvenix.vguard2.ScanData data, PackageManager packageManager) {
        malwareName = data.getVirusName();
        path = data.getPath();
        packageName = data.getName();
        try {
            malwareLogo = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 0));
            app = true;
        } catch (PackageManager.NameNotFoundException e) {
            malwareLogo = new ColorDrawable(Color.LTGRAY);
            app = false;
        }
    }

    public final String getMalwareName() {
        return malwareName;
    }

    public final String getPath() {
        return path;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isApp() {
        return app;
    }

    public final Drawable getMalwareLogo() {
        return malwareLogo;
    }
}
