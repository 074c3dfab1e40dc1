/*
 * Tracks the Wi-Fi network through a ConnectivityManager callback registered at construction,
 * caching the latest WifiInfo and link addresses that the getters then read. Until callbacks
 * arrive, or when they carry no usable SSID, the SSID comes from the wrapped legacy manager. The
 * address list is shared between the callback thread and callers, so every access locks on the
 * list itself.
 */
package com.lansalor.networking.wifi.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.getSystemService
import com.lansalor.networking.wifi.ArloWiFiManager
import com.lansalor.networking.wifi.model.SSID
import java.net.InetAddress

@RequiresApi(Build.VERSION_CODES.Q)
class AndroidQArloWiFiManager(
    context: Context,
    private val legacyArloWiFiManager: ArloWiFiManager
) : ArloWiFiManager {

    /**
     * Null until the first capabilities callback, and reset to null whenever the transport info is
     * not a WifiInfo.
     */
    private var transportInfo: WifiInfo? = null
    /**
     * Replaced as a whole on each link change.
     */
    private val currentInetAddresses = mutableListOf<InetAddress>()

    override fun getSSID(): String? = currentSSID

    // Falls back to the legacy manager when the transport info yields no usable SSID
    @Suppress("DEPRECATION")
    val currentSSID: String?
        get() = SSID.createOrNull(transportInfo?.ssid)?.value
            ?: legacyArloWiFiManager.getSSID()

    override fun getInetAddresses(): List<InetAddress> =
        synchronized(currentInetAddresses) { currentInetAddresses.toList() }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            transportInfo = networkCapabilities.transportInfo as? WifiInfo
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            val inetAddresses = linkProperties.linkAddresses.map { it.address }

            synchronized(currentInetAddresses) {
                // Clearing and refilling inside one lock stops readers from seeing an empty or
                // half-filled list.
                currentInetAddresses.clear()
                currentInetAddresses.addAll(inetAddresses)
            }
        }
    }

    init {
        val wifiRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        val connectivityManager = context.getSystemService<ConnectivityManager>()

        // With no ConnectivityManager nothing is registered, so callers get the legacy SSID and an
        // empty address list.
        connectivityManager?.registerNetworkCallback(wifiRequest, networkCallback)
        // Asks the system for a Wi-Fi network; this callback ignores every event, and the tracking
        // happens in the registered one.
        connectivityManager?.requestNetwork(wifiRequest, object : ConnectivityManager.NetworkCallback() {})
    }

    private companion object {
        const val TAG = "AndroidQWiFiManager"
    }
}
