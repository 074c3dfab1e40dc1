/*
 * Base for connectors that join a SoftAP network: subclasses implement connect,
 * disconnectAndRemove and isConnectedToSoftAp, and share the credential, listener and
 * network-callback fields kept here.
 */
package com.valnorix.connect

import android.net.ConnectivityManager
import android.net.wifi.WifiManager

abstract class SoftAPConnector(
	protected val connectivityManager: ConnectivityManager,
	protected val wifiManager: WifiManager
) {
	var ssid: String? = null

	var password: String? = null

	var softApConnectionListener: SoftApConnectListener? = null

	var networkCallback: ConnectivityManager.NetworkCallback? = null

	abstract suspend fun connect(ssid: String, password: String, softApConnectListener: SoftApConnectListener)

	abstract fun disconnectAndRemove()

	abstract fun isConnectedToSoftAp(): Boolean
}
