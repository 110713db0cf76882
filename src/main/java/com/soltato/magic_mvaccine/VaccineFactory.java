/*
 * Turns a request type into vaccine work on the VGuard engine and reports outcomes to the service
 * through VaccineUtils.sendResult. The constructor takes the service and its options from
 * MagicmVaccine. dispatchType or dispatchTypeWithPath first marks the service busy, then routes to
 * the default update-and-scan run, a rooting check, an SD card scan or an installed-app scan
 * through MalwareScanFactory. The default run works on a background thread and posts UI work, such
 * as the intro toast, to a main-looper handler.
 */
package com.soltato.magic_mvaccine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;
import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

import kr.co.zenvenix.vguard2.VGuard;

final class VaccineFactory {

    /**
     * Request codes for dispatchType. TYPE_SCAN_INSTALLED_APP does real work only through
     * dispatchTypeWithPath, which supplies the path.
     */
    static final int TYPE_DEFAULT = 9011;
    static final int TYPE_ROOTING_CHECK = 9012;
    static final int TYPE_SCAN_INSTALLED_APP = 9013;
    static final int TYPE_SCAN_SD_CARD = 9014;

    Context context;
    MagicmVaccineOptions options;
    MalwareScanFactory scanFactory;
    VaccineService service;
    Handler handler;

    VaccineFactory(@NonNull Context context) {
        this.context = context;
        try {
            this.service = MagicmVaccine.getInstance().getVaccineService();
            this.options = service.getOptions();
        } catch (MagicNullInstance nullInstance) {
            nullInstance.printStackTrace();
        }
        scanFactory = new MalwareScanFactory(context);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The notification is raised on the calling thread before the worker thread starts. On the
     * worker, the intro toast appears only when the progress bar is off and the intro is on. Then
     * the engine update runs, and its outcome decides whether a scan follows.
     */
    private void startDefaultScan() {
        if (options.isUseNotification()) {
            VaccineUtils.mkNotificationChannel(context);
            VaccineUtils.sendNotification(context);
        }
        new Thread(new Runnable() {    // thread 시작
            @Override
            public void run() {

                // If not set useProgressBar mode
                if (!options.isUseProgressBar()) {
                    if (options.isUseIntro()) {
                        Logger.d("called");
                        // A Toast with a custom view must be built and shown on a Looper thread,
                        // so it is posted to the main-looper handler rather than made on this
                        // worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DSSearchResourceID resourceHelper = new DSSearchResourceID(context);
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setView(LayoutInflater.from(context).inflate(resourceHelper.getLayoutResourceID("layout_intro_pop_up"), null));
                                toast.show();
                            }
                        });
                    }
                }

                // Execute VGuard update
                VGuard.UpdateResult updateResult = VGuard.getInstance().Update(context);
                Logger.d("UpdateResult : " + updateResult.toString());
                MagicResult result = null;
                // Only the four error outcomes map to a MagicResult. Every other outcome leaves
                // result null, which always leads to the scan-level step below.
                switch (updateResult) {
                    case ERROR_SOCKET:
                        result = MagicResult.UPDATE_ERROR_NETWORKT;
                        break;
                    case ERROR_TIMEOUT:
                        result = MagicResult.UPDATE_ERROR_NETWORK_TIME_OUT;
                        break;
                    case ERROR_LICENSE:
                        result = MagicResult.UPDATE_ERROR_LICENSE;
                        break;
                    case ERROR_UNKNOWN:
                        result = MagicResult.UPDATE_ERROR_UNKNOWN;
                        break;
                    default:
                        break;
                }
                // Report the update error unless the option says to pass over it
                if (result != null && !options.isPassUpdateResult()) {
                    VaccineUtils.sendResult(service, handler, result);
                } else { // Run tasks corresponding to ScanLevel
                    // Scan level is a bit set. With both bits, only a device that is not rooted is
                    // scanned; the scan bit alone always scans; the check bit alone reports
                    // ROOTING_DEVICE or RESULT_OK. Any other value sends nothing.
                    switch (options.getScanLevel()) {
                        case MagicmVaccineOptions.ROOTING_CHECK | MagicmVaccineOptions.MALWARE_SCAN:
                            if (isRooted()) {
                                // Send ROOTING_DEVICE Result if rooting device
                                VaccineUtils.sendResult(service, handler, MagicResult.ROOTING_DEVICE);
                            } else {
                                scanFactory.startScan();
                            }
                            break;
                        case MagicmVaccineOptions.MALWARE_SCAN:
                            scanFactory.startScan();
                            break;
                        case MagicmVaccineOptions.ROOTING_CHECK:
                            // Send ROOTING_DEVICE if rooted, RESULT_OK otherwise
                            if (isRooted()) {
                                VaccineUtils.sendResult(service, handler, MagicResult.ROOTING_DEVICE);
                            } else {
                                VaccineUtils.sendResult(service, handler, MagicResult.RESULT_OK);
                            }
                            break;
                    }
                }
            }
        }).start();
    }

    private VGuard.UpdateResult updateVGuard() {
        // Execute VGuard update
        VGuard.UpdateResult updateResult = VGuard.getInstance().Update(context);
        Logger.d("UpdateResult : " + updateResult.toString());

        return updateResult;
    }

    private void scanInstalledApp(String path) {
        scanFactory.scanInstalledApp(path);
    }

    private void showIntroPopup() {
        Logger.d("called");
        handler.post(new Runnable() {
            @Override
            public void run() {
                DSSearchResourceID resourceHelper = new DSSearchResourceID(context);

                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(LayoutInflater.from(context).inflate(resourceHelper.getLayoutResourceID("layout_intro_pop_up"), null));
                toast.show();
            }
        });
    }

    /**
     * Marks the service busy before dispatch. A rooting check that finds no root clears the flag
     * itself instead of sending a result. The installed-app type only logs here, because it needs
     * the path that dispatchTypeWithPath supplies.
     */
    final void dispatchType(int type) {
        if (service != null) {
            service.setDoInProcess(true);
        }
        switch (type) {
            case TYPE_DEFAULT:
                Logger.d("Type : TYPE_DEFAULT");
                startDefaultScan();
                break;
            case TYPE_ROOTING_CHECK:
                Logger.d("Type : TYPE_ROOTING_CHECK");
                if (isRooted()) {
                    VaccineUtils.sendResult(service, handler, MagicResult.ROOTING_DEVICE);
                } else if (service != null) {
                    service.setDoInProcess(false);
                }
                break;
            case TYPE_SCAN_INSTALLED_APP:
                Logger.d("Type : TYPE_SCAN_INSTALLED_APP, path : EMPTY");
                break;
            case TYPE_SCAN_SD_CARD:
                Logger.d("Type : TYPE_SCAN_SD_CARD");
                scanFactory.scanSDCard();
                break;
        }
    }

    /**
     * Every call runs an installed-app scan of path, whatever type is given.
     */
    final void dispatchTypeWithPath(int type, String path) {
        if (service != null) {
            service.setDoInProcess(true);
        }
        Logger.d("Type : TYPE_SCAN_INSTALLED_APP, path : " + path);
        this.scanInstalledApp(path);
    }

    /**
     * Calls VGuard's RootedCheck with argument 0. Any exception is printed and reported as not
     * rooted, so an engine failure reads as a non-rooted device.
     */
    static boolean isRooted() {
        try {
            boolean isRooted = VGuard.getInstance().RootedCheck(0);
            Logger.d("RootingCheck : " + isRooted);
            return isRooted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
