/*
 * Exposes the connection state that a module currently treats as its active one.
 */
package com.lansalor.devices.communication.modules.network

import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState

interface NetworkConnectionStateful {
    val activeNetworkConnectionState: NetworkConnectionState?
}
