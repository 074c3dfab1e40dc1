/*
 * Maps https web links on a fixed set of hosts to DeeplinkTargets by exact path, returning null
 * for any other scheme, host or path.
 */
package com.lansalor.app.deeplink.mapper.base.url

import android.net.Uri
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.Constants.DeeplinkTargets
import com.lansalor.logger.ArloLog

class UrlToDeepLinkTargetAdapter: Adapter<Uri, DeeplinkTargets?>{

    companion object {
        private val ARLO_HOSTS = setOf(
            "portal.cloudcam.example", "preview.cloudcam.example", "preprod.cloudcam.example", "test1.cloudcam.example", "test2.cloudcam.example"
        )
    }

    override fun convert(input: Uri): DeeplinkTargets? {
        val deeplinkTarget = when {
            // The host test is exact set membership, so a null host or an unlisted subdomain is
            // rejected.
            input.scheme != "https" || !ARLO_HOSTS.contains(input.host) -> {
                null
            }
            // This prefix test also admits paths such as /download. Those fail the exact match
            // below, as does a trailing slash like /d/change-password/, and are logged and
            // rejected.
            input.path?.startsWith("/d") != true -> {
                null
            }
            else -> {
                when (input.path) {
                    "/d/change-password" -> DeeplinkTargets.changePassword
                    "/d/settings/privacy/active-sessions" -> DeeplinkTargets.activeSessions
                    else -> {
                        ArloLog.e(TAG, "Unsupported URL deeplink path: $input")
                        null
                    }
                }
            }
        }

        return deeplinkTarget
    }
}
