/*
 * Chooses the manager by platform level: on API 29 and above, the callback-based manager wraps the
 * legacy one as its SSID fallback; below that, the legacy manager is used alone.
 */
package com.lansalor.networking.wifi.impl

import android.content.Context
import android.os.Build
import com.lansalor.networking.wifi.ArloWiFiManager
import com.lansalor.networking.wifi.ArloWiFiManagerFactory

internal class DefaultArloWiFiManagerFactory : ArloWiFiManagerFactory {
    override fun create(context: Context): ArloWiFiManager {
        val legacyImpl = LegacyAndroidWiFiManager(context)
        val currentImpl = if (Build.VERSION.SDK_INT >= 29) {
            AndroidQArloWiFiManager(context, legacyImpl)
        } else {
            legacyImpl
        }

        return currentImpl
    }
}
