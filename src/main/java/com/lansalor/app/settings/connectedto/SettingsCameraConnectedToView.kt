/*
 * Contract for the connected-to settings screen. setupItems receives the camera, the paired hub
 * name if any, the RF state, an offline flag, and nullable LTE and Wi-Fi states to render.
 */
package com.lansalor.app.settings.connectedto

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.connectedto.rf.ArloRFConnectionState
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

interface SettingsCameraConnectedToView : SettingsView {

    fun setupItems(
        camera: ArloSmartDevice,
        securityHubName: String?,
        arloRFConnectionState: ArloRFConnectionState,
        isDeviceOffline: Boolean,
        lteNetworkState: NetworkState.Lte?,
        wifiNetworkState: NetworkState.Wifi?
    )
}
