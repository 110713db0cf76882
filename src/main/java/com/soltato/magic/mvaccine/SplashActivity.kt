/*
 * Dispatches each incoming intent to exactly one action and then always finishes, so it never
 * stays on screen. Notification taps are checked first, then a timeout id from
 * RunningListManager's alarm, then options parsed from the intent data or the options extra. Start
 * requests go straight to VaccineAppService when permissions are granted, and through
 * ReqPermissionActivity otherwise. Stop requests and timeouts go through stopVaccine, which shuts
 * the engine down only when the last caller leaves.
 */
package com.soltato.magic.mvaccine

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.soltato.magic.mvaccine.results.VaccineResult
import com.soltato.magic.mvaccine.status.VaccineCurrentStatusManager
import com.soltato.magic.mvaccine.utils.ConstValueUtil
import com.soltato.magic.mvaccine.utils.NotificationUtil
import com.soltato.magic.mvaccine.utils.RunningListManager
import com.soltato.magic.mvaccine.utils.SendResultUtil
import com.soltato.magic.mvaccine.utils.VaccineUtil
import com.soltato.magic_mvaccine.MagicmVaccine

/**
 * Entry of every call: an app's options JSON (extra CALL_VACCINE_OPTIONS), a web page's
 * magic_mvaccinestart / magic_mvaccinestop link, a notification tap (noticeType) or a caller's
 * auto-stop timeout (EXTRA_RUNNING_PLATFORM_ID).
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("called")

        val timedOutId = intent.getStringExtra(ConstValueUtil.EXTRA_RUNNING_PLATFORM_ID)
        // The notice type is tested before the timeout id, so an intent carrying both is handled
        // as a notification tap.
        when (intent.getIntExtra(NotificationUtil.NOTICE_TYPE, 0)) {
            NotificationUtil.RUNNING_NOTICE -> startActivity(Intent(this, RunningListActivity::class.java))
            NotificationUtil.DETECTING_NOTICE -> {
                val serviceIntent = Intent(this, VaccineAppService::class.java)
                serviceIntent.putExtra(VaccineAppService.START_MODE, VaccineAppService.BY_MALWARE_DETECTED)
                startService(serviceIntent)
            }
            else -> if (timedOutId != null) {
                // If the id is no longer in the list, getInfo returns null and the timeout is
                // ignored.
                RunningListManager.getInfo(this, timedOutId)?.let { stopVaccine(it) }
            } else {
                // The data URI is tried first; if there is none, or it yields no options, the
                // options extra is parsed instead.
                val info = intent.data?.let { VaccineUtil.INSTANCE.parseOptions(it) }
                    ?: intent.getStringExtra(ConstValueUtil.CALL_VACCINE_OPTIONS)?.let { VaccineUtil.INSTANCE.parseOptions(it) }

                when {
                    info == null -> Logger.d("no options")
                    // Stop requests are handled before the permission check, so they work even
                    // without the permissions.
                    info.runningType == ConstValueUtil.VALUE_CALLED_STOP -> stopVaccine(info)
                    VaccineUtil.INSTANCE.checkPermissionGranted(this) -> {
                        val serviceIntent = Intent(this, VaccineAppService::class.java)
                        serviceIntent.putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, info)
                        startService(serviceIntent)
                    }
                    else -> {
                        val permissionIntent = Intent(this, ReqPermissionActivity::class.java)
                        permissionIntent.putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, info)
                        startActivity(permissionIntent)
                    }
                }
            }
        }

        finish()
    }

    /**
     * The caller leaves the running list; with no caller left the vaccine stops.
     */
    private fun stopVaccine(info: RunningVaccineInfo) {
        Logger.d("called")

        RunningListManager.removeInfo(this, info.calledPlatformId)
        SendResultUtil.sendResult(this, VaccineResult.STOP_VACCINE_SUCCESS, info, null)

        // The list is read again after the removal, and the shared engine is shut down only when
        // no caller is left.
        if (RunningListManager.getInfoList(this).isEmpty()) {
            // runCatching absorbs the MagicNullInstance thrown when no engine instance exists, so
            // the status and notification are still cleared.
            runCatching { MagicmVaccine.getInstance().stopVaccine() }
            VaccineCurrentStatusManager.clearStatus()
            NotificationUtil.cancelNotification(this)
        }
    }
}
