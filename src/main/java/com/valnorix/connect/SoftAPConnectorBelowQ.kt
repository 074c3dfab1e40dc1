/*
 * Joins a SoftAP network on older platforms by combining a WifiConfiguration with a
 * ConnectivityManager network callback. connect holds a wifi lock, arms a main-looper timeout and
 * registers the callback, then adds and enables the network. The callback's onAvailable binds the
 * process to the matching network and reports a SoftAPDevice. onLost tears everything down through
 * disconnectAndRemove. connectedNetwork is the shared state: non-null means connected, and both
 * callbacks check it to ignore repeated events.
 */
package com.valnorix.connect

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lansalor.networking.wifi.model.SSID
import com.valnorix.ArloLogger
import com.valnorix.Logger
import com.valnorix.exception.SoftAPError
import com.valnorix.manager.SoftAPDevice
import com.valnorix.utils.getWifiConfiguration
import com.valnorix.utils.toIpInfo

internal class SoftAPConnectorBelowQ(
	connectivityManager: ConnectivityManager,
	wifiManager: WifiManager,
	private val logger: Logger = ArloLogger(),
	private val targetSubnet: String = "192.168.123.",
	private val connectionTimeoutMillis: Long = DEFAULT_CONNECTION_TIMEOUT_MILLIS
) : SoftAPConnector(
	connectivityManager,
	wifiManager
) {
	companion object {
		private const val TAG: String = "SoftAPConnectorBelowQ"
		private const val DEFAULT_CONNECTION_TIMEOUT_MILLIS: Long = 60_000
	}

	private var connectedNetwork: Network? = null

	/**
	 * Posts to the main looper, so the timeout runs on the main thread; each path that ends an
	 * attempt clears all pending callbacks with removeCallbacksAndMessages(null).
	 */
	private val wifiConnectionTimeoutHandler: Handler =
		Handler(Looper.getMainLooper())

	private var wifiLock: WifiManager.WifiLock? = null

	/**
	 * WifiConfiguration.priority is only set below API level 26 (O).
	 */
	private val canSetWifiNetworkPriority = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

	override suspend fun connect(
		ssid: String,
		password: String,
		softApConnectListener: SoftApConnectListener
	) {
		// Releases a lock left by an earlier attempt before making a new one, so repeated connect
		// calls do not leave a lock held.
		if (wifiLock?.isHeld == true) wifiLock!!.release()
		wifiLock = wifiManager.createWifiLock(3, TAG)?.apply {
			acquire()
		}

		this.ssid = ssid
		this.password = password
		this.softApConnectionListener = softApConnectListener

		// Drops a callback left by an earlier connect, so only one callback is registered at a
		// time.
		networkCallback?.let {
			connectivityManager.unregisterNetworkCallback(it)
		}
		this.networkCallback = null

		// Cancels an earlier attempt's timeout. The new timeout calls onFail after
		// connectionTimeoutMillis (60000 ms by default) unless onAvailable or disconnectAndRemove
		// removes it first.
		wifiConnectionTimeoutHandler.removeCallbacksAndMessages(null)
		wifiConnectionTimeoutHandler.postDelayed(
			{
				logger.log(TAG, "Did not receive connected callback in $connectionTimeoutMillis ms for ssid = $ssid")
				softApConnectListener.onFail(SoftAPError(
					0,
					"Couldn't connect to SoftAP network in $connectionTimeoutMillis ms"
				))
			}, connectionTimeoutMillis
		)

		// Matches any Wi-Fi network and drops the internet requirement, so a network that lacks
		// internet access can still match.
		val networkRequest = NetworkRequest.Builder().apply {
			addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
			removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
		}.build()

		networkCallback = object : ConnectivityManager.NetworkCallback() {
			override fun onAvailable(network: Network) {
				// Once connectedNetwork is set, later onAvailable calls are ignored.
				if (isConnectedToSoftAp()) return

				val connectedNetworkSSID = connectivityManager.getSsid(network)
				if (connectedNetworkSSID != ssid && !isTargetNetworkState(ssid, targetSubnet)) {
					logger.log(TAG, "On network available, but SSID mismatch: $connectedNetworkSSID")
					return
				}

				wifiConnectionTimeoutHandler.removeCallbacksAndMessages(null)
				logger.log(TAG, "On network available")

				// Binds the whole process to this network so that later sockets use it;
				// disconnectAndRemove undoes this by passing null.
				ConnectivityManager.setProcessDefaultNetwork(network)
				connectedNetwork = network
				val dhcpInfo = wifiManager.dhcpInfo

				// Host and bssid are not known at this point, so they are left empty; the device
				// falls back to the DHCP server address.
				val device = SoftAPDevice(
					hostIP = "",
					ssid = ssid,
					bssid = "",
					password = password,
					network = network,
					ipInfo = dhcpInfo.toIpInfo()
				)

				softApConnectListener.onSuccess(device)
			}

			override fun onLost(network: Network) {
				// Acts only while connected, and only for the network saved in onAvailable; any
				// other lost network is just logged.
				if (!isConnectedToSoftAp()) return

				if (network == connectedNetwork) {
					logger.log(TAG, "On network lost")
					wifiConnectionTimeoutHandler.removeCallbacksAndMessages(null)
					connectedNetwork = null
					// Tears down first, then notifies the listener once and clears it, so no
					// second onConnectionLost is sent.
					disconnectAndRemove()
					softApConnectionListener?.onConnectionLost()
					softApConnectionListener = null
				} else {
					logger.log(TAG, "On network lost, but SSID still connected")
				}
			}
		}

		connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)

		// Reuses a saved configuration for this SSID when getWifiConfiguration finds one.
		// Otherwise it builds a WPA/WPA2-PSK one, with the SSID and key quoted as
		// WifiConfiguration expects for text values.
		val wifiConfig = getWifiConfiguration(ssid, wifiManager) ?: WifiConfiguration().apply {
			if (canSetWifiNetworkPriority) this.priority = Int.MAX_VALUE
			this.SSID = "\"$ssid\""
			this.preSharedKey = "\"$password\""
			allowedProtocols.set(WifiConfiguration.Protocol.RSN) // WPA2
			allowedProtocols.set(WifiConfiguration.Protocol.WPA) // WPA
			allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
			allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
			allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
			allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
			allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
			allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
			allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
		}

		// enableNetwork with true asks the system to connect to this network. The outcome reaches
		// the listener through the callback or the timeout, not through these return values.
		val netId = wifiManager.addNetwork(wifiConfig)
		wifiManager.enableNetwork(netId, true)
	}

	override fun disconnectAndRemove() {
		// Clearing connectedNetwork first makes isConnectedToSoftAp false, so a later onLost
		// returns early.
		connectedNetwork = null

		wifiConnectionTimeoutHandler.removeCallbacksAndMessages(null)

		networkCallback?.let {
			connectivityManager.unregisterNetworkCallback(it)
		}
		networkCallback = null

		ConnectivityManager.setProcessDefaultNetwork(null)

		// Disconnects Wi-Fi only if the current SSID is still the one passed to connect.
		if (getCurrentSsid() == ssid) {
			wifiManager.disconnect()
		}

		// ssid is set by connect, so this call must follow connect. The stored configuration is
		// saved only after it is removed successfully.
		getWifiConfiguration(ssid!!, wifiManager)?.let {
			val success: Boolean = wifiManager.removeNetwork(it.networkId)
			if (success) {
				wifiManager.saveConfiguration()
			}
		}

		if (wifiLock?.isHeld == true) {
			wifiLock!!.release()
		}

		wifiLock = null
	}

	override fun isConnectedToSoftAp(): Boolean {
		return connectedNetwork != null
	}

	/**
	 * Returns null when SSID.createOrNull cannot build a value, which callers treat as an unknown
	 * SSID.
	 */
	private fun getCurrentSsid(): String? {
		return SSID.createOrNull(wifiManager.connectionInfo.ssid)?.value
	}

	private fun ConnectivityManager.getSsid(
		network: Network
	): String? {
		val capabilities: NetworkInfo? =
			this.getNetworkInfo(network)

		if (capabilities == null) {
			return null
		}

		// Reads the SSID from NetworkInfo.extraInfo for Wi-Fi networks; any other network type
		// gives null.
		return if (capabilities.type == ConnectivityManager.TYPE_WIFI
			|| capabilities.typeName == "WIFI"
		) {
			SSID.createOrNull(capabilities.extraInfo)?.value
		} else null
	}

	/**
	 * Has three outcomes. If the current SSID equals the target, it returns true. If a different
	 * SSID is known, it returns false. If no SSID is known, it falls back to checking that the
	 * IPv4 address derived from wifiManager.dhcpInfo starts with targetSubnet.
	 */
	private fun isTargetNetworkState(targetSsid: String, targetSubnet: String): Boolean {
		val ssid = getCurrentSsid()

		if (ssid == targetSsid)
			return true

		if (ssid != null) {
			logger.log(TAG, "Not target state due to SSID mismatch: target=$targetSsid; current=$ssid")
			return false
		}

		val dhcpInfo = wifiManager.dhcpInfo
		val ipv4Address = dhcpInfo.toIpInfo().ipAddress

		if (!ipv4Address.startsWith(targetSubnet)) {
			logger.log(TAG, "Not target state due to subnet mismatch: target=$targetSubnet; current=$ipv4Address")
			return false
		}
		return true
	}
}
