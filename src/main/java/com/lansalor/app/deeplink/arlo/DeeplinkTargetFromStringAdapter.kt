/*
 * Maps a deep-link host to a DeeplinkTargets value by exact, case-sensitive match; any other
 * string yields null, which ArloDeepLinkMapper treats as a link it does not handle.
 */
package com.lansalor.app.deeplink.arlo

import com.lansalor.app.utils.Constants
import com.lansalor.base.function.Adapter

class DeeplinkTargetFromStringAdapter : Adapter<String, Constants.DeeplinkTargets?> {

    override fun convert(host: String): Constants.DeeplinkTargets? {
        // Ten hosts are recognised; for example "home" gives home while "Home" gives null.
        return when (host) {
            "newSystemSetup" -> Constants.DeeplinkTargets.newSystemSetup
            "addDevice" -> Constants.DeeplinkTargets.addDevice
            "mfa" -> Constants.DeeplinkTargets.mfa
            "home" -> Constants.DeeplinkTargets.home
            "login" -> Constants.DeeplinkTargets.login
            "library" -> Constants.DeeplinkTargets.library
            "automation" -> Constants.DeeplinkTargets.automation
            "settings" -> Constants.DeeplinkTargets.settings
            "subscriptions" -> Constants.DeeplinkTargets.subscriptions
            "account" -> Constants.DeeplinkTargets.account
            else -> null
        }
    }
}
