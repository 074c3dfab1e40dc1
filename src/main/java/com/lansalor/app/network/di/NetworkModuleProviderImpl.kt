/*
 * Supplies the networking layer's WiFi manager, built from the Context held by this provider.
 */
package com.lansalor.app.network.di

import android.content.Context

import com.lansalor.networking.di.NetworkModuleProvider
import com.lansalor.networking.wifi.ArloWiFiManager
import com.lansalor.networking.wifi.ArloWiFiManagerFactory

class NetworkModuleProviderImpl(private val context: Context) : NetworkModuleProvider {

    /**
     * The manager is built on the first read and reused after that, and Kotlin's default
     * synchronized lazy makes simultaneous first reads build only one instance.
     */
    override val arloWiFiManager: ArloWiFiManager by lazy {
        ArloWiFiManagerFactory.create().create(context)
    }
}
