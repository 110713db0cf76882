/*
 * Bound service that holds the vaccine options and listener, runs the first vaccine pass and keeps
 * real-time monitoring going. Clients bind to get the instance from VaccineServiceBinder and must
 * call setOptions and setVaccineListener before startVaccine. startVaccine creates the
 * VaccineFactory and dispatches the default run, then sets up the alarm and receivers the options
 * ask for. requestRootingCheck, requestSdCardScan and requestInstalledAppScan forward to that
 * factory and only log if startVaccine has not created it. stopAllTasks, also run from onDestroy,
 * cancels the alarm and unregisters both receivers.
 */
package com.soltato.magic_mvaccine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;
import com.soltato.magic_mvaccine.option.ScanArea;

public final class VaccineService extends Service {

    private IBinder binder = new VaccineServiceBinder();

    private MagicmVaccineOptions options;
    private MagicmVaccineListener vaccineListener;

    private AlarmManager alarmManager;
    private Intent rootingCheckIntent;
    private PendingIntent rootingCheckPendingIntent;

    private SDMountedCheckReceiver sdCardReceiver;
    private AppInstalledReceiver appInstalledReceiver;

    // VaccineFactory.dispatchType - 백신작업을 실제로 수행하는 부분
    private VaccineFactory vaccineFactory;

    /**
     * Set true by VaccineFactory on each dispatch and read through isDoInProcess.
     */
    private boolean doInProcess;    // 작업 진행 유무

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT on the RTC clock, which does not wake a
     * sleeping device. The first check fires one interval after the alarm is set.
     */
    private void startRootingCheckAlarm() {

        alarmManager = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        rootingCheckIntent = new Intent(this, RootingCheckReceiver.class);
        rootingCheckPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, rootingCheckIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeat the rooting check every 30 seconds
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 30 * 1000L, 30 * 1000L, rootingCheckPendingIntent);
        Logger.d("Set Alarm");

    }

    /**
     * Missing fields are rebuilt with the same receiver class and request code 0. That yields a
     * PendingIntent matching the one set earlier, so the alarm can be cancelled even when this
     * instance never set it. The fields are cleared afterwards whether cancelling succeeded or
     * failed.
     */
    private void cancelRootingCheckAlarm() {

        try {
            if (alarmManager == null)
                alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            if (rootingCheckIntent == null)
                rootingCheckIntent = new Intent(this, RootingCheckReceiver.class);
            if (rootingCheckPendingIntent == null)
                rootingCheckPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, rootingCheckIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(rootingCheckPendingIntent);
            rootingCheckPendingIntent.cancel();
            Logger.d("Cancel Alarm");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Cancel Alarm Failed by " + e.getMessage());
        }

        alarmManager = null;
        rootingCheckIntent = null;
        rootingCheckPendingIntent = null;

    }

    /**
     * The null check keeps a second call from registering another receiver. The package scheme is
     * needed because package broadcasts carry a package: data URI.
     */
    private void registerAppInstalledReceiver() {
        if (appInstalledReceiver == null) {
            appInstalledReceiver = new AppInstalledReceiver();

            IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");

            registerReceiver(appInstalledReceiver, filter);
            Logger.d("set app installed receiver");
        }
    }

    private void unregisterAppInstalledReceiver() {
        Logger.d("called");
        if (appInstalledReceiver != null) {
            unregisterReceiver(appInstalledReceiver);
            appInstalledReceiver = null;
        }
    }

    /**
     * Media broadcasts carry a file: URI for the mount path, so without the file scheme the filter
     * would match none of these actions.
     */
    private void registerSdCardReceiver() {
        if (sdCardReceiver == null) {
            sdCardReceiver = new SDMountedCheckReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_NOFS);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            filter.addAction(Intent.ACTION_UMS_CONNECTED);
            filter.addAction(Intent.ACTION_UMS_DISCONNECTED);

            filter.addDataScheme("file");

            registerReceiver(sdCardReceiver, filter);
            Logger.d("set SD Card Mount receiver");
        }
    }

    private void unregisterSdCardReceiver() {
        Logger.d("called");
        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
    }

    final void setOptions(MagicmVaccineOptions options) {
        this.options = options;
    }

    final void requestRootingCheck() {

        Logger.d("called");
        if (vaccineFactory != null) {
            vaccineFactory.dispatchType(VaccineFactory.TYPE_ROOTING_CHECK);
        } else {
            Logger.d("VaccineFactory is null");
        }

    }

    final void requestSdCardScan() {
        Logger.d("called");
        if (vaccineFactory != null) {
            vaccineFactory.dispatchType(VaccineFactory.TYPE_SCAN_SD_CARD);
        } else {
            Logger.d("VaccineFactory is null");
        }
    }

    /**
     * Each step checks or rebuilds its own state, so calling this when nothing was started only
     * cancels an alarm that was never set and skips both unregisters.
     */
    final void stopAllTasks() {

        // alarm 취소
        cancelRootingCheckAlarm();

        // AppInstalledReceiver unregister
        unregisterAppInstalledReceiver();

        // SDMountedReceiver unregister
        unregisterSdCardReceiver();

    }

    public final MagicmVaccineOptions getOptions() {
        return options;
    }

    public final MagicmVaccineListener getVaccineListener() {
        return vaccineListener;
    }

    public final boolean isDoInProcess() {
        return doInProcess;
    }

    @Nullable
    @Override
    public final IBinder onBind( Intent intent) {
        Logger.d("called");
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.d("called");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.d("called");

        stopAllTasks();

        if (options.isUseRealTimeScan()) {
            VaccineUtils.cancelNotification(this);
        }
    }

    @Override
    public final void onRebind( Intent intent) {
        super.onRebind(intent);
        Logger.d("called");
    }

    @Override
    public final void onTaskRemoved( Intent rootIntent) {
        Logger.d("called");
    }

    @Override
    public final boolean onUnbind( Intent intent) {
        Logger.d("called");
        return super.onUnbind(intent);
    }

    /**
     * Every call, with true or false, cancels the notification when notifications are on but
     * real-time scanning is off. dispatchType sets true before the default run raises its
     * notification, so that notification stays until the next call here.
     */
    public final void setDoInProcess(boolean doInProcess) {
        Logger.d("doInProcess : " + doInProcess);
        this.doInProcess = doInProcess;
        if (options.isUseNotification() && !options.isUseRealTimeScan()) {
            VaccineUtils.cancelNotification(this);
        }
    }

    final void setVaccineListener(MagicmVaccineListener listener) {
        this.vaccineListener = listener;
    }

    /**
     * Options and listener must both be set first, or this returns without starting anything. A
     * new factory is made on each call, and the default run is dispatched before any real-time
     * setup.
     */
    final void startVaccine() {
        boolean rootingCheckOnly = false;

        Logger.d("called");

        // option on/off 처리 중 null일 경우
        if (options == null || vaccineListener == null) {
            Logger.d("options == null || vaccineListener == null");
            return;
        }

        vaccineFactory = new VaccineFactory(this);

        vaccineFactory.dispatchType(VaccineFactory.TYPE_DEFAULT);

        // With real-time scan on, the check bit alone starts only the alarm, the scan bit alone
        // only registers receivers, and both bits do both. The scan area then picks the receivers:
        // APPLICATION registers the install receiver, FULL_SCAN adds the SD card receiver, and a
        // null or any other area registers none.
        if (options.isUseRealTimeScan()) {
            switch (options.getScanLevel()) {
                // Level 102 sets rootingCheckOnly, so no receivers are registered and only the alarm
                // keeps running.
                case MagicmVaccineOptions.ROOTING_CHECK:
                    Logger.d("ScanLevel : ROOTING_CHECK");
                    startRootingCheckAlarm();
                    rootingCheckOnly = true;
                    break;
                case MagicmVaccineOptions.MALWARE_SCAN:
                    Logger.d("ScanLevel : MALWARE_SCAN");
                    break;
                case MagicmVaccineOptions.ROOTING_CHECK | MagicmVaccineOptions.MALWARE_SCAN:
                    Logger.d("ScanLevel : ROOTING_CHECK | MALWARE_SCAN");
                    startRootingCheckAlarm();
                    break;
            }

            if (!rootingCheckOnly) {
                Logger.d("Do Malware Scan");
                // 스캔대상이 지정이 되어있지 않으면
                if (options.getScanArea() == null) {
                    Logger.d("ScanArea is null");
                    return;
                }
                // 실시간스캔 사용시 ApplicationInstall Receiver 등록
                if (options.getScanArea().equals(ScanArea.APPLICATION)) {
                    registerAppInstalledReceiver();
                }
                // 실시간스캔 사용시 전체스캔 요청일 경우 ApplicationInstall, FileMounted Receiver 등록
                else if (options.getScanArea().equals(ScanArea.FULL_SCAN)) {
                    registerAppInstalledReceiver();
                    registerSdCardReceiver();
                }
            } else {
                Logger.d("Do Not Malware Scan");
            }
        } else {
            Logger.d("Not Use RealTimeScan");
        }
    }

    /**
     * The package name is passed on as the scan path.
     */
    final void requestInstalledAppScan(String appPackageName) {
        Logger.d("called");
        if (vaccineFactory != null) {
            vaccineFactory.dispatchTypeWithPath(VaccineFactory.TYPE_SCAN_INSTALLED_APP, appPackageName);
        } else {
            Logger.d("VaccineFactory is null");
        }
    }

    /**
     * Local binder: getService hands clients in the same process the running service instance
     * itself.
     */
    class VaccineServiceBinder extends Binder {
        final VaccineService getService() {
            Logger.d("called");
            return VaccineService.this;
        }
    }
}
