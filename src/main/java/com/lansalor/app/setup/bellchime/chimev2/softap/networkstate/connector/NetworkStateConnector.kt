/*
 * Suspending contract for bringing the device to a given NetworkState, returning whether that
 * state was reached.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector

import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkState

interface NetworkStateConnector {
    suspend fun setNetworkState(state: NetworkState): Boolean
}
