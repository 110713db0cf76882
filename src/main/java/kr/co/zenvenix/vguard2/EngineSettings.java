package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's settings and state, kept in the app's private storage: whether the assets were
 * copied out, the device serial stored for later runs, and the fixed policies (pre-update from the
 * update server instead of the engine integrity check; SMS patterns off).
 */
class EngineSettings {
    private static final String PREFS_NAME = "vguard_policy";
    private static boolean assetsCopied = false;
    private static String serial = null;
    private static boolean preUpdate = true;
    private static boolean smsPatternEnabled = false;

    public static void loadState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        assetsCopied = prefs.getBoolean("assetsCopied", false);
        serial = prefs.getString("serial", null);
    }

    public static void saveState(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("assetsCopied", assetsCopied).apply();
    }

    public static void saveSerial(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("serial", serial).apply();
    }

    public static void setAssetsCopied(boolean copied) {
        assetsCopied = copied;
    }

    public static void setSerial(String deviceSerial) {
        serial = deviceSerial;
    }

    public static String getSerial() {
        return serial;
    }

    public static boolean usePreUpdate() {
        return preUpdate;
    }

    public static boolean isSmsPatternEnabled() {
        return smsPatternEnabled;
    }
}
