/*
 * Maps an incoming custom-scheme deep link URI to a DeeplinkTargets value by its host alone, so
 * path and query never affect the result. The scheme is checked first, then the host is matched
 * against a fixed table. Any mismatch yields null, and only an unknown host under an accepted
 * scheme is logged as an error.
 */
package com.lansalor.app.deeplink.mapper.base.arlo

import android.net.Uri
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.Constants.DeeplinkTargets
import com.lansalor.logger.ArloLog

class ArloUriToDeepLinkTargetAdapter : Adapter<Uri, DeeplinkTargets?> {

    override fun convert(input: Uri): DeeplinkTargets? {
        val deeplinkTarget = when {
            // A null scheme does not take this branch, because the safe call gives null and null
            // == true is false, so such a URI falls through to the host check.
            input.scheme?.let { it != "arlo" } == true -> {
                null
            }
            input.host == null -> {
                null
            }
            else -> {
                when (input.host) {
                    "login" -> {
                        DeeplinkTargets.login
                    }
                    "addDevice" -> {
                        DeeplinkTargets.addDevice
                    }
                    "newSystemSetup" -> {
                        DeeplinkTargets.newSystemSetup
                    }
                    "mfa" -> {
                        DeeplinkTargets.mfa
                    }
                    "profile" -> {
                        DeeplinkTargets.editProfile
                    }
                    "automation" -> {
                        DeeplinkTargets.automation
                    }
                    "library" -> {
                        DeeplinkTargets.library
                    }
                    "subscriptions" -> {
                        DeeplinkTargets.subscriptions
                    }
                    "subscription_addon" -> {
                        DeeplinkTargets.subscriptionsAddon
                    }
                    "settings" -> {
                        DeeplinkTargets.settings
                    }
                    "home" -> {
                        DeeplinkTargets.home
                    }
                    "account" -> {
                        DeeplinkTargets.account
                    }
                    "migration4" -> {
                        DeeplinkTargets.migrationUX4
                    }
                    else -> {
                        ArloLog.e(TAG, "Unsupported 'arlo://' deeplink URI: $input")
                        null
                    }
                }
            }
        }
        return deeplinkTarget
    }
}
