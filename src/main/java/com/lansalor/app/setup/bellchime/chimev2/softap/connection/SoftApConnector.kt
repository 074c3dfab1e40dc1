/*
 * Declares a suspending client for a device reached over its Soft AP network. It covers the
 * connection itself, status queries, Wi-Fi scanning and credential setup. Implementations expose a
 * nullable, replaceable failure listener.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApResponseException
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ChimeV2ClaimInfo
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ConnectivityStatus
import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import org.json.JSONException

interface SoftApConnector {

    /**
     * Nullable, so implementations must handle no listener being set.
     */
    var connectionFailedListener: SoftApConnectionFailedListener?

    suspend fun connect(applicationContext: Context, softApDetails: SoftApDetail)

    suspend fun disconnect()

    /**
     * @throws SoftApResponseException
     */
    @Throws(SoftApNetworkConnectionException::class, SoftApResponseException::class)
    suspend fun getClaimStatus(): ChimeV2ClaimInfo

    suspend fun getConnectivityStatus(): ConnectivityStatus

    suspend fun getRegisterStatus(): RegisterStatus

    /**
     * Parsing the network list can fail with JSONException, declared for Java callers.
     */
    @Throws(JSONException::class)
    suspend fun getWiFiNetworks(): List<WifiNetwork>

    /**
     * discoveryToken may be null.
     */
    suspend fun setWiFiCredentials(ssid: String, password: String, discoveryToken: String?)

    suspend fun startChangeWifiNetworkMode()
}
