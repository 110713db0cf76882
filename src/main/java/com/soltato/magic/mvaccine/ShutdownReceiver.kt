/*
 * When the device shuts down, clears both the persisted running list, with its pending timeout
 * alarms, and the in-memory status. One shared receiver object is exposed through getInstance.
 */
package com.soltato.magic.mvaccine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.soltato.magic.mvaccine.status.VaccineCurrentStatusManager
import com.soltato.magic.mvaccine.utils.RunningListManager

/**
 * Registered by VaccineAppService: the device shutting down ends the running state.
 */
class ShutdownReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.d("called")

        // Any other action delivered to this receiver is ignored.
        if (intent.action == Intent.ACTION_SHUTDOWN) {
            RunningListManager.clearInfo(context)
            VaccineCurrentStatusManager.clearStatus()
        }
    }

    companion object {
        private val instance = ShutdownReceiver()

        @JvmStatic
        fun getInstance(): ShutdownReceiver = instance
    }
}
