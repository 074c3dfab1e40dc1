/*
 * Runs a session with a chime device over its soft access point. connect turns on Wi-Fi and
 * location, opens a socket through the connection handler and passes it to the device wrapper.
 * Each request method builds an ApDeviceRequest, sends it through checkConnectionAndSend and
 * converts the JSON reply, often with an adapter. connect must run first, because it stores the
 * context and SoftApDetail that reconnect reuses. When a SoftApNetworkConnectionException occurs,
 * the failure listener decides whether to try again.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

import android.content.Context

import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.ChimeV2ClaimInfoAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.SoftApRegisterStatusAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.WifiNetworkAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ChimeV2ClaimInfo
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ConnectivityStatus
import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.valnorix.manager.SoftAPManager
import com.valnorix.transport.ApDeviceRequest
import com.valnorix.transport.DiscoveryVersion
import com.valnorix.transport.SupportedDiscoveryVersion
import com.valnorix.transport.WifiCredentials

import org.json.JSONObject

import java.util.concurrent.CancellationException

class SoftApConnectorImpl(
    private val encrypter: EncodingEncrypter,
    private val wifiEnableManager: WifiEnableManager,
    private val locationStateManager: LocationStateManager,
) : SoftApConnector {

    /**
     * When onConnectionFailed returns true, the connection is attempted again. A null listener or
     * a false answer stops the retries.
     */
    override var connectionFailedListener: SoftApConnectionFailedListener? = null
    /**
     * Set by connect and read again by reconnect. If a request fails before connect has ever run
     * and the listener asks for a retry, reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    private lateinit var softApDetails: SoftApDetail
    private val connectionHandler = SoftApConnectionHandler(SoftAPManager)
    private val deviceWrapper = SoftApDeviceWrapper()

    override suspend fun connect(applicationContext: Context, softApDetails: SoftApDetail) {
        this.applicationContext = applicationContext
        this.softApDetails = softApDetails
        try {
            // Both enable calls run before the check, so location is still requested even when
            // Wi-Fi could not be turned on.
            val isWifiOn = wifiEnableManager.enableWifi()
            val isLocationOn = locationStateManager.enableLocation()
            if (!isWifiOn || !isLocationOn) {
                throw SoftApNetworkConnectionException(
                    "Could not initiate Soft Ap connection: wifi is enabled - $isWifiOn, " +
                            "location is enabled - $isLocationOn"
                )
            }
            // The socket from the handler is given to the wrapper, and every later sendRequest
            // goes through it.
            val socket = connectionHandler.makeConnection(applicationContext, softApDetails)
            deviceWrapper.openSocketConnection(socket)
        } catch (e: SoftApNetworkConnectionException) {
            ArloLog.e(TAG, "Soft Ap connection error! ${e.message}", e)
            // The retry calls connect again, which asks the listener again if it fails. Nothing
            // here counts the attempts, so retries go on for as long as the listener returns true.
            if (connectionFailedListener?.onConnectionFailed() == true) {
                connect(applicationContext, softApDetails) // retry
            } else {
                // Once the listener declines, the network error becomes a CancellationException.
                // Coroutines treat this type as cancellation, not as a failure.
                throw CancellationException("")
            }
        }
    }

    override suspend fun getClaimStatus(): ChimeV2ClaimInfo {
        ArloLog.d(
            TAG,
            "onboarding v2 enabled ${FeatureAvailability.isOnboardingV2Enabled()}"
        )
        // With onboarding v2 enabled, the request tells the device that TRADITIONAL and SOFT_AP
        // are supported. Otherwise it lists only SOFT_AP. Each entry is sent as its version value.
        val discoveryVersions = if (FeatureAvailability.isOnboardingV2Enabled()) {
            arrayListOf(DiscoveryVersion.TRADITIONAL, DiscoveryVersion.SOFT_AP)
        } else {
            arrayListOf(DiscoveryVersion.SOFT_AP)
        }
        val discoveryVersion = discoveryVersions.map { it.version }
        val versions = SupportedDiscoveryVersion(discoveryVersion)
        val request = ApDeviceRequest.GetClaimStatus(versions)
        val json = checkConnectionAndSend(request)
        val adapter = ChimeV2ClaimInfoAdapter()
        return adapter.convert(json)
    }

    override suspend fun getWiFiNetworks(): List<WifiNetwork> {
        val request = ApDeviceRequest.GetWiFiNetworks
        val response = checkConnectionAndSend(request)
        // getJSONArray throws JSONException if the key is missing. The array is turned back into a
        // string because the adapter converts text.
        val wifiNetworks = response.getJSONArray("wifiNetworks").toString()
        val adapter = WifiNetworkAdapter()

        return adapter.convert(wifiNetworks)
    }

    override suspend fun setWiFiCredentials(ssid: String, password: String, discoveryToken: String?) {
        val encryptedSsid = encrypter.encryptAndEncode(ssid)
        val encryptedPassword = encrypter.encryptAndEncode(password)
        // A null token stays null and is not encrypted. The SSID and password are always
        // encrypted.
        val encryptedDiscoveryToken = discoveryToken?.let { encrypter.encryptAndEncode(it) }

        val wifiCredentials = WifiCredentials(encryptedSsid, encryptedPassword, encryptedDiscoveryToken)
        val request = ApDeviceRequest.SetWiFiCredentials(wifiCredentials)

        // The reply is not used. Only a thrown error tells the caller the credentials were not
        // sent.
        checkConnectionAndSend(request)
    }

    override suspend fun getRegisterStatus(): RegisterStatus {
        val request = ApDeviceRequest.GetRegisterStatus
        val json = checkConnectionAndSend(request)
        val adapter = SoftApRegisterStatusAdapter(encrypter)
        return adapter.convert(json)
    }

    override suspend fun getConnectivityStatus(): ConnectivityStatus {
        val request = ApDeviceRequest.GetConnectivityStatus
        val response = checkConnectionAndSend(request)
        val connectivityStatus = response.optString("connectivityStatus")

        return ConnectivityStatus.lookup(connectivityStatus)
    }

    override suspend fun disconnect() {
        // The socket is closed before the soft AP network is dropped.
        deviceWrapper.closeSocketConnection()
        connectionHandler.disconnectFromSoftAp()
    }

    override suspend fun startChangeWifiNetworkMode() {
        val result = checkConnectionAndSend(ApDeviceRequest.ChangeNetworkCredentials)
        val claimStatus = result.optString("claimStatus")
        // Only the exact value "unclaimed" is rejected. A missing key or any other value returns
        // normally.
        if (claimStatus == "unclaimed") {
            throw IllegalStateException("The device is not claimed")
        }
    }

    /**
     * Sends the request if the device is connected. On a connection error the listener decides
     * whether to reconnect and send the request again; otherwise the error is rethrown.
     */
    private suspend fun checkConnectionAndSend(
        request: ApDeviceRequest,
        currentReconnectAttempt: Int = 0
    ): JSONObject {
        return try {
            // Treating a dropped network as the same exception sends it through the same recovery
            // path as a failed send.
            if (!connectionHandler.isConnectedToSoftAp) {
                throw SoftApNetworkConnectionException("Could not send a request: device is not connected")
            }
            val result = deviceWrapper.sendRequest(request)
            JSONObject(result)
        } catch (e: SoftApNetworkConnectionException) {
            ArloLog.e(TAG, e.message, e)
            // The old network is dropped first, so reconnect starts from a disconnected state.
            if (connectionHandler.isConnectedToSoftAp) {
                connectionHandler.disconnectFromSoftAp()
            }
            if (connectionFailedListener?.onConnectionFailed() == true) {
                reconnect()
                // The same request is sent again after reconnecting. Because this call is
                // recursive, repeated failures keep looping while the listener returns true.
                checkConnectionAndSend(request, 0)
            } else {
                // The original exception is passed on unchanged when no retry is requested.
                throw e
            }
        }
    }

    @Throws(SoftApNetworkConnectionException::class)
    private suspend fun reconnect() {
        // connect may retry on its own. If the listener declines there, the CancellationException
        // passes through checkConnectionAndSend, which catches only
        // SoftApNetworkConnectionException.
        connect(applicationContext, softApDetails)
        // The connection is checked again because connect can return without error while no
        // connection exists, and the caller's catch expects this exception type.
        if (connectionHandler.isConnectedToSoftAp.not()) {
            throw SoftApNetworkConnectionException("Could not connect to softAp network")
        }
    }

    companion object {
        private const val MAX_REQUEST_ATTEMPTS = 2
        private const val AUTO_RECONNECT_DELAY_MILLIS = 5000L
    }
}
