/*
 * Checks that ChimeV2AwaitConnectedStatusInteractor, run over a SoftApConnector, returns CONNECTED
 * for the answer "connected". For every other answer tried, it throws
 * SoftApNetworkConnectionException. A stub connector supplies one fixed connectivity answer, and
 * its other calls do nothing or return empty values, except the claim status.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnectionFailedListener
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ChimeV2ClaimInfo
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ConnectivityStatus
import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ChimeV2AwaitConnectedStatusInteractorTest {

    /** A chime on its soft AP that answers the "connectivityStatus" value given, as SoftApConnectorImpl reads it. */
    private class Chime(private val connectivityStatus: String) : SoftApConnector {
        override var connectionFailedListener: SoftApConnectionFailedListener? = null
        override suspend fun connect(applicationContext: Context, softApDetails: SoftApDetail) {}
        override suspend fun disconnect() {}
        /**
         * Throwing here makes the tests fail if the interactor reads the claim status.
         */
        override suspend fun getClaimStatus(): ChimeV2ClaimInfo = throw UnsupportedOperationException()
        override suspend fun getConnectivityStatus() = ConnectivityStatus.lookup(connectivityStatus)
        override suspend fun getRegisterStatus(): RegisterStatus = RegisterStatus.Unknown
        override suspend fun getWiFiNetworks(): List<WifiNetwork> = emptyList()
        override suspend fun setWiFiCredentials(ssid: String, password: String, discoveryToken: String?) {}
        override suspend fun startChangeWifiNetworkMode() {}
    }

    @Test
    fun chimeJoiningTheHomeNetworkSucceedsOnlyOnConnectedAndFailsOnBadCredentialsOrAnUnknownAnswer() {
        // The interactor is a suspend invoke, so runBlocking runs it to its answer.
        assertEquals(ConnectivityStatus.CONNECTED, runBlocking { ChimeV2AwaitConnectedStatusInteractor(Chime("connected"))() })

        // "Connected" differs from the success answer only in its first letter, and the empty
        // string is no answer at all. Both fail, like the named failures.
        for (answer in listOf("badCredentials", "nwUnreachable", "Connected", "")) {
            // The answer is the assertion's message, so a failing case names itself.
            assertThrows(answer, SoftApNetworkConnectionException::class.java) {
                runBlocking { ChimeV2AwaitConnectedStatusInteractor(Chime(answer))() }
            }
        }
    }
}
