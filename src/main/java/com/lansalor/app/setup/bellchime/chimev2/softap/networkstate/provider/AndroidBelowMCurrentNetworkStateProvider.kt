/*
 * Reports the current network from the older NetworkInfo type of the active connection. With no
 * active connection it returns Unknown. Mobile maps to Mobile, Wi-Fi maps to a Wi-Fi state
 * carrying the manager's SSID, and any other type, such as Ethernet, maps to Unknown.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider

import android.content.Context
import android.net.ConnectivityManager
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkState
import com.lansalor.networking.wifi.ArloWiFiManager

class AndroidBelowMCurrentNetworkStateProvider(
    private val context: Context,
    private val arloWiFiManager: ArloWiFiManager
) : NetworkStateProvider {

    private val connectivityManager by lazy {
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun getNetworkState(): NetworkState {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null) {
            return NetworkState.Unknown
        }
        val connectivityState = when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_MOBILE -> {
                NetworkState.Mobile
            }
            ConnectivityManager.TYPE_WIFI -> {
                // As in the capabilities-based provider, a null SSID makes a Wi-Fi connection
                // report Unknown instead of a nameless Wi-Fi state.
                val ssid = getCurrentSsid()
                if (ssid != null) {
                    NetworkState.Wifi(ssid)
                } else {
                    NetworkState.Unknown
                }
            }
            else -> NetworkState.Unknown
        }

        return connectivityState
    }

    private fun getCurrentSsid(): String? {
        return arloWiFiManager.getSSID()
    }

}
