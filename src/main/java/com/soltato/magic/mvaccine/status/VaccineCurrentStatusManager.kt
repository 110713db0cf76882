package com.soltato.magic.mvaccine.status

import com.soltato.magic.mvaccine.results.VaccineResult

/**
 * The last result of the running vaccine, answered to a caller that asks while it runs.
 */
object VaccineCurrentStatusManager {
    private var currentStatus: VaccineResult? = null

    fun getCurrentStatus(): VaccineResult? = currentStatus

    fun setCurrentStatus(status: VaccineResult) {
        currentStatus = status
    }

    fun clearStatus() {
        currentStatus = null
    }
}
