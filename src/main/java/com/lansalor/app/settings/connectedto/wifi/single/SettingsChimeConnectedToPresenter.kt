/*
 * Supplies the Chime-specific parts of the shared connected-to-WiFi settings screen: the SSID to
 * display and the route taken when the user asks to change network.
 */
package com.lansalor.app.settings.connectedto.wifi.single

import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.state.NetworkState

/**
 * This presenter shows details about connected to WiFi for Chime device
 */
class SettingsChimeConnectedToPresenter(deviceSupport: DeviceSupport, device: ChimeInfo) :
    SettingsConnectedToWiFiPresenter<ChimeInfo>(deviceSupport, device) {
    override fun getDeviceNetworkSsid(): String {
        // An empty string is shown whenever the network state is not Wifi.
        return (device.networkState as? NetworkState.Wifi)?.ssid ?: ""
    }

    override fun onNetworkChangeEvent() {
        // Requires a non-null uniqueId here.
        router.toChangeNetworkFlow(device.uniqueId!!, ProductType.chimeV2)
    }
}
