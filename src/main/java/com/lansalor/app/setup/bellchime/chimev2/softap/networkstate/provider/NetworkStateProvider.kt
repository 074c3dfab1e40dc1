/*
 * Declares the one query that reports the device's current network as a NetworkState.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider

import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkState

interface NetworkStateProvider {

    fun getNetworkState(): NetworkState

}
