package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

/**
 * The engine's entry point: install and load (Initialize), pattern update, rooting check, scans.
 */
public class VGuard {
    public static String hostIP = "update.server.example";
    public static int hostPort = 8080;
    public static int hostSSLPort = 8443;
    public static String AuthKey = "";

    public enum UpdateResult { UPDATE_SUCCESS, LATEST_VERSION, ERROR_SOCKET, ERROR_TIMEOUT, ERROR_LICENSE, ERROR_UNKNOWN }

    // ScanArea code of the scan of installed apps
    private static final int SCAN_APPLICATION = 25;
    private static final String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};

    private static VGuard instance = null;
    private Context context;

    private VGuard(Context context) {
        this.context = context;
    }

    /** Null until Initialize succeeded. */
    public static VGuard getInstance() {
        return instance;
    }

    /**
     * Installs the engine, pre-updates the patterns (LibraryLoader.prepare) and loads the engine
     * (on the first success in the process).
     * Returns 0 when done (the instance is set), else prepare's code: 1 timeout, 2 rollback failed,
     * 3 install, copy or load failed, 4 update server unreachable, 5 null context.
     */
    public static int Initialize(Context context) {
        if (context == null) {
            return 5;
        }
        EngineSettings.loadState(context);
        int result = LibraryLoader.prepare(context);
        if (result != 0) {
            return result;
        }
        // The engine is loaded once a process: loadEngine rewrites libedex.so, which must not
        // happen to the library already mapped
        if ((instance == null) && (LibraryLoader.loadEngine(context) == 0)) {
            return 3;
        }
        instance = new VGuard(context.getApplicationContext());
        return 0;
    }

    public String DeviceId() {
        return GuardUtils.getDeviceId(context);
    }

    /**
     * Checks the pattern version and, when the server has a new one, updates to it. An update
     * attempt or a failed check is reported to the scan report server on a thread of its own.
     */
    public UpdateResult Update(Context context) {
        UpdateResult result;
        switch (new VersionChecker(context).checkVersion(true)) {
            case 2:
                return UpdateResult.LATEST_VERSION;
            case 1:
                result = new PatternUpdater(context).update(AuthKey);
                break;
            case -2:
                result = UpdateResult.ERROR_TIMEOUT;
                break;
            default:
                result = UpdateResult.ERROR_SOCKET;
        }
        final ScanReporter reporter = new ScanReporter(context);
        final int succeeded = (result == UpdateResult.UPDATE_SUCCESS) ? 1 : 0;
        final String message = result.name();
        final String mid = DeviceId();
        final String pkg = context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                reporter.reportResult(succeeded, AuthKey, mid, pkg, message);
            }
        }).start();
        return result;
    }

    /**
     * True on a build signed with test keys or with a su binary in one of the usual places. Every
     * check runs (callers pass mode 0).
     */
    public boolean RootedCheck(int mode) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scan result as a list; detections are uploaded to the scan report server on a thread of
     * their own.
     */
    public ArrayList<ScanData> Checkup_ResultToList(String scanResult) {
        final ArrayList<ScanData> result = GuardUtils.parseScanResult(context, scanResult);
        if (!result.isEmpty()) {
            final ScanReporter reporter = new ScanReporter(context);
            final String mid = DeviceId();
            final String pkg = context.getPackageName();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reporter.uploadScanData(AuthKey, mid, result, pkg, true);
                }
            }).start();
        }
        return result;
    }

    /** Scans the installed apps (ScanArea code 25) and the files on external storage too (29). */
    public String Checkup(int scanAreaCode) {
        return GuardUtils.getScanAppList(context, scanAreaCode);
    }

    /** The detections of the installed app packageName (with the scan's trailer line), "" if none. */
    public String CheckupApp(String packageName) {
        String[] lines = Checkup(SCAN_APPLICATION).split("\n");
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < lines.length - 1; i++) {
            if (lines[i].startsWith(packageName + ",")) {
                found.append(lines[i]).append("\n");
            }
        }
        return (found.length() == 0) ? "" : found.append(lines[lines.length - 1]).toString();
    }

    public boolean DeleteMalware(String path) {
        return GuardUtils.deleteMediaFile(context, path) || new File(path).delete();
    }
}
