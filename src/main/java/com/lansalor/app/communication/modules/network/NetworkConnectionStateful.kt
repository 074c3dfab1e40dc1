/*
 * Exposes one network connection state chosen by the implementer as the active one.
 */
package com.lansalor.app.communication.modules.network

import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState

interface NetworkConnectionStateful {
    val activeNetworkConnectionState: NetworkConnectionState
}
