/*
 * Creates Wi-Fi managers from a Context; the companion's no-argument create returns the default
 * factory, which picks an implementation by Android version.
 */
package com.lansalor.networking.wifi

import android.content.Context
import com.lansalor.networking.wifi.impl.DefaultArloWiFiManagerFactory

interface ArloWiFiManagerFactory {
    fun create(context: Context): ArloWiFiManager

    companion object {
        fun create(): ArloWiFiManagerFactory = DefaultArloWiFiManagerFactory()
    }
}
