/*
 * Does not change the network itself; it polls NetworkStateProvider until the device reports the
 * requested state. It returns true on the first match and false after every attempt fails.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector

import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkState
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider.NetworkStateProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.delay

class AndroidQNetworkStateConnector(
    private val stateProvider: NetworkStateProvider,
) : NetworkStateConnector {
    companion object {
        private const val ATTEMPT_COUNT = 10
        /**
         * With 10 attempts and 5,000 ms between them, the first check runs at once and the last
         * after nine delays, about 45 s in total.
         */
        private const val ATTEMPT_DELAY_MILLIS = 5_000L
    }

    override suspend fun setNetworkState(state: NetworkState): Boolean {
        repeat(ATTEMPT_COUNT) { iteration ->
            if (iteration > 0) { // no need to delay on the first iteration
                delay(ATTEMPT_DELAY_MILLIS)
            }
            if (stateProvider.getNetworkState() == state) {
                // repeat is inline, so this return leaves setNetworkState directly.
                return true
            }
        }
        ArloLog.w(TAG, "Couldn't wait until state is reverted ($state)")
        return false
    }
}
