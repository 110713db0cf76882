package com.soltato.magic.mvaccine

import android.graphics.drawable.Drawable

/**
 * A caller's options (VaccineUtil.parseOptions) and, in the running list, a protected caller.
 * appName and appLogo are filled from the PackageManager for the running list screen only.
 */
class RunningVaccineInfo(calledPlatformType: PlatformType, calledPlatformId: String) :
    StoredRunningInfo(calledPlatformType, calledPlatformId) {

    var license: String = ""
    var runningType: String = ""
    var useIntro: Boolean = false

    @Transient
    var appName: String? = null
    @Transient
    var appLogo: Drawable? = null
}
