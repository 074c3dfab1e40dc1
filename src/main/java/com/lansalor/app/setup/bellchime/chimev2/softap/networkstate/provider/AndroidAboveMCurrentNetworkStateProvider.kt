/*
 * Reports the device's current network from the capabilities of the active Network, an API that
 * needs Android M or later. It asks ConnectivityManager for the active network and then for that
 * network's capabilities, and returns Unknown if either is missing. Wi-Fi is checked before
 * cellular, so a network with both transports reports Wi-Fi. Wi-Fi counts only when the Wi-Fi
 * manager gives an SSID.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkState
import com.lansalor.networking.wifi.ArloWiFiManager

class AndroidAboveMCurrentNetworkStateProvider(
    private val context: Context,
    private val arloWiFiManager: ArloWiFiManager
) : NetworkStateProvider {

    /**
     * Resolved on first use from the application context, so building the provider does not touch
     * the system service.
     */
    private val connectivityManager by lazy {
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun getNetworkState(): NetworkState {
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork == null) {
            return NetworkState.Unknown
        }

        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (capabilities == null) {
            return NetworkState.Unknown
        }

        val activeNetworkState = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                // A null SSID turns a Wi-Fi connection into Unknown, so callers never see a Wi-Fi
                // state without a name.
                val ssid = getCurrentSsid()
                if (ssid != null) {
                    NetworkState.Wifi(ssid)
                } else {
                    NetworkState.Unknown
                }
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                NetworkState.Mobile
            }
            else -> NetworkState.Unknown
        }

        return activeNetworkState
    }

    private fun getCurrentSsid(): String? {
        return arloWiFiManager.getSSID()
    }

}
