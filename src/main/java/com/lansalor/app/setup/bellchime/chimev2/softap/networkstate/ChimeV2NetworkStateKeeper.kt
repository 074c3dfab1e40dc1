/*
 * Records the device's network state and later brings the device back to it, once per stored
 * state. restoreState clears the stored state before acting, so a second call, or a call with
 * nothing stored, returns true without doing anything. If the current state differs, it checks
 * again up to two times at ten-second intervals so the system can reconnect on its own. Only then
 * does it ask the connector to switch, returning the connector's result.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate

import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector.NetworkStateConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider.NetworkStateProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.delay

/**
 * Description: Keeps track of device's internet connection to restore it to previous
 * state once setup process is complete.
 */
class ChimeV2NetworkStateKeeper(
    private val currentStateProvider: NetworkStateProvider,
    private val connector: NetworkStateConnector
) : NetworkStateKeeper {

    var backupNetworkState: NetworkState? = null
        private set

    override suspend fun storeState() {
        backupNetworkState = currentStateProvider.getNetworkState()
        ArloLog.d(TAG, "Storing backup network state = $backupNetworkState")
    }

    override suspend fun restoreState(): Boolean {
        ArloLog.d(TAG, "Restoring backup network state = $backupNetworkState")
        return backupNetworkState
            ?.let { backupNetworkState ->
                this.backupNetworkState = null

                // Equality check: Wifi is a data class, so two Wifi states match when their ssid
                // matches, while Unknown and Mobile are single objects.
                if (backupNetworkState == currentStateProvider.getNetworkState()) {
                    true
                } else {
                    repeat(CONNECTIVITY_CHECK_DELAY_ATTEMPTS) {
                        delay(CONNECTIVITY_CHECK_DELAY_MILLIS)
                        if (backupNetworkState == currentStateProvider.getNetworkState()) {
                            return true
                        }
                    }
                    connector.setNetworkState(backupNetworkState)
                }
            }
            ?: true
    }

    companion object {
        /**
         * Worst case, the connector runs after 2 × 10 000 ms = 20 s of waiting.
         */
        private const val CONNECTIVITY_CHECK_DELAY_MILLIS = 10_000L
        private const val CONNECTIVITY_CHECK_DELAY_ATTEMPTS = 2
    }
}
