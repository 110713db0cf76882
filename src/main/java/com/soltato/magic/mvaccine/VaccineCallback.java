/*
 * Turns scan-engine callbacks into app-side effects. Each non-null MagicResult is logged, mapped
 * to a VaccineResult, broadcast through SendResultUtil.sendResultToAll and mostly recorded in
 * VaccineCurrentStatusManager. Detection and deletion outcomes post a notification only when the
 * send returns true, and a rooting result cancels the notification instead. Update failures clear
 * the stored running-list info and the current status. A null result does nothing at all, while
 * any unlisted result is only logged.
 */
package com.soltato.magic.mvaccine;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.soltato.magic.mvaccine.results.VaccineResult;
import com.soltato.magic.mvaccine.status.VaccineCurrentStatusManager;
import com.soltato.magic.mvaccine.utils.NotificationUtil;
import com.soltato.magic.mvaccine.utils.RunningListManager;
import com.soltato.magic.mvaccine.utils.SendResultUtil;
import com.soltato.magic_mvaccine.MagicResult;
import com.soltato.magic_mvaccine.MagicmVaccineListener;
import com.soltato.magic_mvaccine.ScanData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class VaccineCallback implements MagicmVaccineListener {
    /**
     * Used for every send, notification and running-list call made by this listener.
     */
    private final Context context;

    @Override
    public void OnDetected(@Nullable MagicResult magicResult, @Nullable ArrayList<ScanData> scanData) {
        // A null result is ignored entirely: no log, no send, no status change.
        if (magicResult != null) {
            Logger.Companion.d(magicResult.getMsg());
            switch(magicResult) {
                case DETECTED:
                    // The detecting notification is posted only when sendResultToAll returns true.
                    // The status is set either way.
                    if (SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.MALWARE_DETECTED, null)) {
                        NotificationUtil.INSTANCE.sendNotification(this.context, NotificationUtil.DETECTING_NOTICE);
                    }

                    VaccineCurrentStatusManager.INSTANCE.setCurrentStatus(VaccineResult.MALWARE_DETECTED);
                    break;
                // A cancelled removal reports REMAINED_MALWARE to receivers but stores
                // MALWARE_DETECTED as the current status. No notification is touched.
                case USER_CANCEL:
                    SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.REMAINED_MALWARE, null);
                    VaccineCurrentStatusManager.INSTANCE.setCurrentStatus(VaccineResult.MALWARE_DETECTED);
                    break;
                // A rooted device reports ROOTING_DEVICE, cancels any posted notification and
                // records that status.
                case ROOTING_DEVICE:
                    SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.ROOTING_DEVICE, null);
                    NotificationUtil.INSTANCE.cancelNotification(this.context);
                    VaccineCurrentStatusManager.INSTANCE.setCurrentStatus(VaccineResult.ROOTING_DEVICE);
                    break;
                // Other results are only logged. Logger.Companion.d prints nothing while
                // Logger.DEBUG is false.
                default:
                    Logger.Companion.d("else branch, " + magicResult.getMsg());
            }
        }

    }

    @Override
    public void OnSuccess(@Nullable MagicResult magicResult) {
        if (magicResult != null) {
            Logger.Companion.d(magicResult.getMsg());
            switch(magicResult) {
                // A clean scan reports RESULT_OK and stores it as the current status.
                case RESULT_OK:
                    SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.RESULT_OK, null);
                    VaccineCurrentStatusManager.INSTANCE.setCurrentStatus(VaccineResult.RESULT_OK);
                    break;
                // After a successful deletion, the running notification is posted only if the send
                // returns true. The status goes back to RESULT_OK in both cases.
                case MALWARE_DELETE_SUCCESS:
                    if (SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.MALWARE_DEL_SUCCESS, null)) {
                        NotificationUtil.INSTANCE.sendNotification(this.context, NotificationUtil.RUNNING_NOTICE);
                    }

                    VaccineCurrentStatusManager.INSTANCE.setCurrentStatus(VaccineResult.RESULT_OK);
                    break;
                default:
                    Logger.Companion.d("else branch, " + magicResult.getMsg());
            }
        }

    }

    @Override
    public void OnFailure(@Nullable MagicResult magicResult) {
        if (magicResult != null) {
            Logger.Companion.d(magicResult.getMsg());
            switch(magicResult) {
                // A license error reports CALL_CS_CENTER. It then clears the running-list info and
                // the status, the same as the network cases below.
                case UPDATE_ERROR_LICENSE:
                    SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.CALL_CS_CENTER, null);
                    RunningListManager.INSTANCE.clearInfo(this.context);
                    VaccineCurrentStatusManager.INSTANCE.clearStatus();
                    break;
                // Network, time-out and unknown update errors fall through to one path that
                // reports CONNECTION_FAIL.
                case UPDATE_ERROR_NETWORKT:
                case UPDATE_ERROR_NETWORK_TIME_OUT:
                case UPDATE_ERROR_UNKNOWN:
                    SendResultUtil.INSTANCE.sendResultToAll(this.context, VaccineResult.CONNECTION_FAIL, null);
                    RunningListManager.INSTANCE.clearInfo(this.context);
                    VaccineCurrentStatusManager.INSTANCE.clearStatus();
                    break;
                default:
                    Logger.Companion.d("else branch, " + magicResult.getMsg());
            }
        }

    }

    /**
     * Throws at construction if context is null, through the Kotlin parameter check.
     */
    public VaccineCallback(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
