/*
 * Connects to a Wi-Fi access point on Android 10 and later. It waits until the scanner sees the
 * SSID, takes a high-performance Wi-Fi lock, then requests a WPA2 network that need not offer
 * internet access. The request's callback binds the process to the granted network and reports a
 * SoftAPDevice, or tears down through disconnectAndRemove and tells the stored listener about
 * failure or loss. disconnectAndRemove unregisters the callback, unbinds the process and releases
 * the lock, and it also runs before a new request when one is still active.
 */
package com.valnorix.connect

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi
import com.valnorix.ArloLogger
import com.valnorix.Logger
import com.valnorix.exception.SoftAPError
import com.valnorix.manager.SoftAPDevice
import com.valnorix.scan.NetworkScanner
import com.valnorix.utils.toIpInfo

@RequiresApi(Build.VERSION_CODES.Q)
class SoftAPConnectorQAndLater(
    connectivityManager: ConnectivityManager,
    wifiManager: WifiManager,
    val logger: Logger = ArloLogger(),
    private val networkScanner: NetworkScanner,
) : SoftAPConnector(connectivityManager, wifiManager) {

    /**
     * Set true only in onAvailable and cleared on loss or teardown; isConnectedToSoftAp returns it
     * as is.
     */
    private var isConnected: Boolean = false

    private var wifiLock: WifiManager.WifiLock? = null

    override suspend fun connect(
        ssid: String,
        password: String,
        softApConnectListener: SoftApConnectListener
    ) {
        // Wait until the access point is visible before requesting it.
        networkScanner.awaitSsidAvailable(ssid)

        // Drop any earlier request first so the lock taken below is not released by it.
        if (networkCallback != null) {
            logger.log(TAG, "trying to add a \"$ssid\" network callback with already existing")
            disconnectAndRemove()
        }

        // The lock stays held for the life of the request and is released only in
        // disconnectAndRemove, so each connect needs a later teardown.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG)
        wifiLock?.acquire()

        this.ssid = ssid
        this.password = password
        this.softApConnectionListener = softApConnectListener


        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .build()

        // Removing the internet capability lets the request match an access point that offers no
        // internet route.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(specifier)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                logger.log(TAG, "On network available")
                // Binding routes the whole process's traffic through this network until
                // disconnectAndRemove binds null.
                connectivityManager.bindProcessToNetwork(network)
                isConnected = true
                val device = SoftAPDevice(
                    hostIP = "",
                    port = 0,
                    ssid = ssid,
                    bssid = "",
                    password = password,
                    network = network,
                    ipInfo = wifiManager.dhcpInfo.toIpInfo()
                )
                // Success goes to the listener passed to this call rather than to the stored
                // field.
                softApConnectListener.onSuccess(device)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                logger.log(TAG, "On network unavailable")
                // Teardown runs first, so the callback, lock and process binding are already gone
                // when onFail is delivered.
                disconnectAndRemove()
                softApConnectionListener?.onFail(
                    SoftAPError(
                        202,
                        "Network not available"
                    )
                )
                // After clearing, a later onUnavailable or onLost finds no listener to notify.
                softApConnectionListener = null
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                logger.log(TAG, "On network lost")
                isConnected = false
                disconnectAndRemove()
                softApConnectionListener?.onConnectionLost()
                softApConnectionListener = null
            }
        }
        logger.log(TAG, "Request Soft AP network")
        // The request stays active until disconnectAndRemove unregisters this callback; `!!` holds
        // because the field was just assigned.
        connectivityManager.requestNetwork(request, networkCallback!!)
    }

    /**
     * Each step checks for null or for a held lock, so a call with no active request only unbinds
     * the process and clears the flag.
     */
    override fun disconnectAndRemove() {
        isConnected = false
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
        connectivityManager.bindProcessToNetwork(null)
        // A reference-counted lock throws if it is released while not held, so the release is
        // guarded by isHeld.
        wifiLock?.let {
            if (it.isHeld) {
                it.release()
            }
        }
        wifiLock = null
    }

    /**
     * Reports the flag kept by the callbacks, not a live query of the Wi-Fi state.
     */
    override fun isConnectedToSoftAp(): Boolean {
        return isConnected
    }

    companion object {
        const val TAG = "SoftAPConnectorQAndLater"
    }
}
