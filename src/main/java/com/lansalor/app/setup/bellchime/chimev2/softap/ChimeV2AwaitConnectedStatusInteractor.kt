/*
 * Polls the soft AP connector until the device reports CONNECTED, failing fast on credential or
 * reachability errors.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ConnectivityStatus
import kotlinx.coroutines.delay

class ChimeV2AwaitConnectedStatusInteractor(private val softApConnector: SoftApConnector) {

    private companion object {
        private const val CONNECTIVITY_STATUS_REQUEST_DELAY_MILLIS = 10_000L
    }

    suspend operator fun invoke(): ConnectivityStatus {
        // The seed value only makes the loop run once; the first request replaces it before it is
        // checked.
        var status = ConnectivityStatus.NETWORK_UNREACHABLE

        while (status != ConnectivityStatus.CONNECTED) {
            status = softApConnector.getConnectivityStatus()
            when (status) {
                // Only CONNECTING waits between requests; for example, CONNECTING, CONNECTING,
                // CONNECTED costs two 10-second waits, about 20 s plus request time.
                ConnectivityStatus.CONNECTING -> delay(CONNECTIVITY_STATUS_REQUEST_DELAY_MILLIS)

                // Both failure statuses end polling with an exception, so the only status ever
                // returned is CONNECTED.
                ConnectivityStatus.BAD_CREDENTIALS,
                ConnectivityStatus.NETWORK_UNREACHABLE -> throw SoftApNetworkConnectionException(
                    "Could not connect to local network with provided credentials"
                )

                else -> { /* Connected ends the loop, any other status is requested again */ }
            }
        }
        return status
    }

}
