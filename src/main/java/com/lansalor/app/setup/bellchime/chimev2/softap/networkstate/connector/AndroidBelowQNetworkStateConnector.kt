/*
 * Reconnects the device to a Wi-Fi network already saved on it, chosen by SSID, using
 * WifiManager's saved-configuration API. setNetworkState accepts only NetworkState.Wifi and passes
 * its SSID to connectToSsid. connectToSsid looks up the saved configuration and registers a
 * one-shot network callback. It then disconnects and enables that network, suspending until the
 * callback reports the SSID or the timeout expires. The callback lives in a shared field so that
 * both the success path and the timeout path can unregister it.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import androidx.core.content.getSystemService
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkState
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.networking.wifi.model.SSID
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AndroidBelowQNetworkStateConnector(
    private val context: Context,
    private val connectionTimeoutMillis: Long = DEFAULT_CONNECTION_TIMEOUT_MILLIS
) : NetworkStateConnector {
    companion object {
        /**
         * Default wait of one minute for the connection event before connectToSsid gives up and
         * returns false.
         */
        private const val DEFAULT_CONNECTION_TIMEOUT_MILLIS = 60_000L
    }

    private val wifiManager by lazy {
        context.applicationContext.getSystemService<WifiManager>()!!
    }
    private val connectivityManager by lazy { context.getSystemService<ConnectivityManager>()!! }
    /**
     * Holds the most recently registered callback, so whichever path finishes the connection
     * attempt can unregister it.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override suspend fun setNetworkState(state: NetworkState): Boolean {
        // Only Wifi states carry an SSID to reconnect to, so any other state returns false without
        // touching the network.
        if (state !is NetworkState.Wifi) {
            ArloLog.w(TAG, "Not supported network state ($state)")
            return false
        }
        return connectToSsid(state.ssid)
    }

    private suspend fun connectToSsid(ssid: String): Boolean {
        // Only saved networks can be enabled; without a matching WifiConfiguration there is no
        // networkId to pass to enableNetwork.
        val oldNetworkId = findNetworkBySsid(wifiManager, ssid)
        if (oldNetworkId == null) {
            ArloLog.w(TAG, "Could not find network configuration for ssid = $ssid")
            return false
        }
        // withTimeoutOrNull cancels the suspended block and yields null if nothing resumes it
        // within connectionTimeoutMillis.
        val connected = withTimeoutOrNull(connectionTimeoutMillis) {
            suspendCancellableCoroutine { continuation ->
                registerOneShotNetworkCallback(ssid) {
                    continuation.resume(true)
                }
                wifiManager.disconnect()
                wifiManager.enableNetwork(oldNetworkId.networkId, true)
            }
        }
        // The block only ever resumes with true, so any non-null value means the target SSID
        // became available.
        if (connected != null) {
            return connected
        }
        ArloLog.w(TAG, "Did not receive connection event within $connectionTimeoutMillis ms for ssid = $ssid")
        // After a timeout the callback is still registered, so it is removed here; on success
        // onAvailable has already removed it.
        unregisterNetworkCallback()
        return false
    }

    private fun registerOneShotNetworkCallback(ssid: String, connectedCallback: () -> Unit) {
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        this.networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val connectedSsid = network.getSsid(connectivityManager)
                // Events for any other Wi-Fi network are ignored, and the callback stays
                // registered until the target SSID shows up.
                if (connectedSsid == ssid) {
                    // Unregistering before invoking keeps the callback one-shot, so a later
                    // onAvailable cannot resume the continuation a second time.
                    unregisterNetworkCallback()
                    connectedCallback.invoke()
                }
            }
        }
        this.connectivityManager.registerNetworkCallback(networkRequest, this.networkCallback!!)
    }

    private fun unregisterNetworkCallback() {
        this.networkCallback?.let { this.connectivityManager.unregisterNetworkCallback(it) }
        this.networkCallback = null
    }

    private fun findNetworkBySsid(
        wifiManager: WifiManager,
        ssid: String
    ): WifiConfiguration? {
        // Both the target and each saved SSID go through the same SSID.createOrNull conversion, so
        // they are compared in one form.
        val targetSsid = SSID.createOrNull(ssid)
        return wifiManager.configuredNetworks
            .find { SSID.createOrNull(it.SSID) == targetSsid }
    }

    private fun Network.getSsid(connectivityManager: ConnectivityManager): String? {
        val networkInfo = connectivityManager.getNetworkInfo(this) ?: return null
        // The network counts as Wi-Fi if either the type constant or the type name says so;
        // otherwise null is returned, and null never matches a real target SSID.
        if (networkInfo.type != ConnectivityManager.TYPE_WIFI
            && networkInfo.typeName != "WIFI"
        ) {
            return null
        }
        // The SSID is read from extraInfo and converted like the target, so it can be compared
        // with the plain ssid argument.
        return SSID.createOrNull(networkInfo.extraInfo)?.value
    }
}
