/*
 * Handles requests to run a rooting check and app malware scan for a caller described by a
 * serialized RunningVaccineInfo, or by a start-mode string alone. onStartCommand registers a
 * shutdown receiver, verifies the caller's license and then either joins the caller to a scan that
 * already has a status or starts a new one through startVaccine. The info field carries the latest
 * caller between these methods. Scan state is kept in VaccineCurrentStatusManager: startVaccine
 * clears it before a start and sets it on success, and checkIsVaccineRunning reads it.
 */
package com.soltato.magic.mvaccine

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder

import com.soltato.magic.mvaccine.results.VaccineResult
import com.soltato.magic.mvaccine.status.VaccineCurrentStatusManager
import com.soltato.magic.mvaccine.utils.ConstValueUtil
import com.soltato.magic.mvaccine.utils.LicenseUtil
import com.soltato.magic.mvaccine.utils.NotificationUtil
import com.soltato.magic.mvaccine.utils.RunningListManager
import com.soltato.magic.mvaccine.utils.SendResultUtil
import com.soltato.magic.mvaccine.utils.VaccineUtil
import com.soltato.magic_mvaccine.MagicmVaccine
import com.soltato.magic_mvaccine.option.MagicmVaccineOptions
import com.soltato.magic_mvaccine.option.ScanArea

class VaccineAppService : Service() {

    /**
     * Latest caller. An intent without the call_mVaccine extra leaves the earlier value in place,
     * so a later start command reuses the previous caller's license check and start logic.
     */
    private var info: RunningVaccineInfo? = null

    override fun onBind(intent: Intent?): IBinder? {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        Logger.d("called")
        NotificationUtil.mkNotificationChannel(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("called")

        unregisterShutDownReceiver()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)

        Logger.d("called")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        registerShutDownReceiver()

        if (intent != null) {
            val tmp = intent.getSerializableExtra("call_mVaccine")
            if (tmp != null) {
                // The cast throws ClassCastException if the extra holds some other Serializable
                // type.
                info = tmp as RunningVaccineInfo
            }

            if (info != null) {
                if (!verifyLicenseAndSendResult(info!!)) {
                    Logger.d("License verify fail")
                    stopSelf()
                    // The failure result has already been sent to the caller by
                    // verifyLicenseAndSendResult. stopSelf only requests the stop, and the default
                    // return value is still passed back.
                    return super.onStartCommand(intent, flags, startId)
                } else {
                    Logger.d("License verify success")
                }

                // The flags combine with a bitwise or, so one run covers both the rooting check
                // and the malware scan. The library's own result UI, progress bar and notification
                // are off, and only the intro follows the caller's choice.
                val option = MagicmVaccineOptions.Builder(MagicmVaccineOptions.ROOTING_CHECK or MagicmVaccineOptions.MALWARE_SCAN, ScanArea.APPLICATION, true)
                    .setUseResultUI(false)
                    .setUseProgressBar(false)
                    .setPassUpdateResult(true)
                    .setApp2App(true)
                    .setUseIntro(info!!.useIntro)
                    .setUseNotification(false)
                    .build()

                // When a status exists, no second scan starts. The caller is recorded, and
                // checkIsVaccineRunning has already sent it the current status.
                if (checkIsVaccineRunning(info!!)) {
                    Logger.d("Vaccine is running")
                    RunningListManager.addInfo(this, info!!)
                } else {
                    Logger.d("Vaccine is not running")
                    startVaccine(option, true)
                }
            } else {
                Logger.d("RunningVaccineInfo is null")
            }

            // This is checked after the info branch, not instead of it. An intent with both the
            // extra and START_MODE can reach startVaccine from both paths.
            val startMode: String? = intent.getStringExtra(START_MODE)
            if (startMode != null) {
                val optionBuilder = MagicmVaccineOptions.Builder(MagicmVaccineOptions.ROOTING_CHECK or MagicmVaccineOptions.MALWARE_SCAN, ScanArea.APPLICATION, true)
                    .setUseResultUI(false).setPassUpdateResult(true)
                    .setUseIntro(false).setUseNotification(false)

                // Only BY_MALWARE_DETECTED turns the progress bar on. Any other value,
                // BY_REAL_TIME_SCAN included, runs without it and without the running
                // notification.
                if (startMode == BY_MALWARE_DETECTED) {
                    optionBuilder.setUseProgressBar(true)
                }

                val option = optionBuilder.build()

                startVaccine(option, false)
            }
        } else {
            Logger.d("intent is null")
        }


        return super.onStartCommand(intent, flags, startId)
    }

    private fun verifyLicenseAndSendResult(info: RunningVaccineInfo): Boolean {
        // The blank check comes first, so an empty or whitespace-only license is reported as
        // LICENSE_IS_EMPTY and never reaches LicenseUtil.
        if (info.license.isBlank()) {
            SendResultUtil.sendResult(this, VaccineResult.LICENSE_IS_EMPTY, info, null)
            return false
        }

        if (!LicenseUtil().verify(info)) {
            SendResultUtil.sendResult(this, VaccineResult.LICENSE_VERIFY_FAILURE, info, null)
            return false
        }

        return true
    }

    /**
     * Returns true when getInstance succeeds and any status is stored. Only
     * VACCINE_EXECUTE_SUCCESS, RESULT_OK and MALWARE_DETECTED are sent to the caller; any other
     * status still counts as running but sends nothing.
     */
    private fun checkIsVaccineRunning(info: RunningVaccineInfo): Boolean {
        Logger.d("called")

        var isRunning = false

        // If getInstance throws, the failure is logged and the method returns false.
        runCatching {
            MagicmVaccine.getInstance()
        }.onSuccess {
            Logger.d("MagicmVaccine Instance is not null")
            val status = VaccineCurrentStatusManager.getCurrentStatus()
            if(status != null) {
                Logger.d("VaccineCurrentStatus: $status")
                isRunning = true
                when(status) {
                    VaccineResult.VACCINE_EXECUTE_SUCCESS -> {
                        SendResultUtil.sendResult(this, status, info, null)
                    }
                    VaccineResult.RESULT_OK -> {
                        SendResultUtil.sendResult(this, status, info, null)
                    }
                    VaccineResult.MALWARE_DETECTED -> {
                        SendResultUtil.sendResult(this, status, info, null)
                    }
                    else -> {

                    }
                }
            } else {
                Logger.d("VaccineCurrentStatus is null")
            }
        }.onFailure {
            Logger.d(it.message ?: "getInstance() fail")
        }

        Logger.d("isRunning: $isRunning")
        return isRunning
    }

    private fun startVaccine(vaccineOptions: MagicmVaccineOptions, useNotification: Boolean) {
        Logger.d("called")

        // Clearing first means a status left from an earlier scan is not reported. The status is
        // set again only if the start succeeds while info is present.
        VaccineCurrentStatusManager.clearStatus()

        // Returns null on success. Otherwise it returns the exception object that is handed to
        // NoticeActivity.
        val exception = VaccineUtil.INSTANCE.createVaccineInstance(this.applicationContext)

        if (exception == null) {
            val callback = VaccineCallback(this)
            val started = MagicmVaccine.getInstance().startVaccine(vaccineOptions, callback)

            if (started) {
                // A start-mode run with no caller info sets no status and sends no result, so
                // checkIsVaccineRunning keeps returning false during that scan.
                if (info != null) {
                    if (useNotification) {
                        NotificationUtil.sendNotification(this, NotificationUtil.RUNNING_NOTICE)
                    }

                    RunningListManager.addInfo(this, info!!)

                    // The status is set before the result is sent, so later callers join this run
                    // through checkIsVaccineRunning instead of starting another.
                    VaccineCurrentStatusManager.setCurrentStatus(VaccineResult.VACCINE_EXECUTE_SUCCESS)
                    SendResultUtil.sendResult(this, VaccineResult.VACCINE_EXECUTE_SUCCESS, info!!, null)
                }
            } else {
                Logger.d("startVaccine() : $started")
            }
        } else {
            if (this.info != null) {
                val intent = Intent(this, NoticeActivity::class.java)
                intent.putExtra(ConstValueUtil.EXTRA_MAGIC_EXCEPTION_MANAGER, exception)
                intent.putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, this.info)
                // A service is not an Activity context, so it needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)

                stopSelf()
            } else {
                Logger.d("RunningVaccineInfo is null")
                stopSelf()
            }
        }
    }

    private fun registerShutDownReceiver() {
        Logger.d("called")

        // The singleton lets unregisterShutDownReceiver pass the same receiver object that was
        // registered here.
        val receiver = ShutdownReceiver.getInstance()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SHUTDOWN)
        registerReceiver(receiver, filter)
    }

    private fun unregisterShutDownReceiver() {
        Logger.d("called")

        val receiver = ShutdownReceiver.getInstance()
        unregisterReceiver(receiver)
    }

    companion object {
        /**
         * Intent extra key read in onStartCommand. Of the mode values, only BY_MALWARE_DETECTED
         * changes the options here.
         */
        const val START_MODE = "vaccineStartMode"
        const val BY_MALWARE_DETECTED = "byMalwareDetected"
        const val BY_REAL_TIME_SCAN = "byRealTimeScan"
    }
}
