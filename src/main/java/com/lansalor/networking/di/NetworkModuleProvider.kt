/*
 * Exposes the Wi-Fi manager that networking code obtains through this provider.
 */
package com.lansalor.networking.di

import com.lansalor.networking.wifi.ArloWiFiManager

interface NetworkModuleProvider {
    val arloWiFiManager: ArloWiFiManager
}
