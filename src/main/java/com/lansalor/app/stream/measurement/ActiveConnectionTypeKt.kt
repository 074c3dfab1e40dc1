/*
 * Maps a camera's network state to an ActiveConnectionType by its NetworkState subtype. The
 * JvmName keeps the Java facade class as ActiveConnectionTypeKt rather than
 * ActiveConnectionTypeKtKt.
 */
@file:JvmName("ActiveConnectionTypeKt")

package com.lansalor.app.stream.measurement

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.state.NetworkState

/** Returns current [ActiveConnectionType] for a provided [CameraInfo]. */
fun CameraInfo.getActiveConnectionType(): ActiveConnectionType {
    val networkState = this.networkState
    // The == true check sends both a null state and a disconnected one to UNKNOWN.
    return if (networkState?.isConnected == true) {
        when (networkState) {
            is NetworkState.Ethernet -> ActiveConnectionType.ETHERNET
            is NetworkState.LinkedToBasestation -> ActiveConnectionType.WIFI_BS
            is NetworkState.Lte -> ActiveConnectionType.LTE
            is NetworkState.Wifi -> ActiveConnectionType.WIFI_AP
            else -> ActiveConnectionType.UNKNOWN
        }
    } else {
        ActiveConnectionType.UNKNOWN
    }
}
