/*
 * Chime variant of the connected-to presenter: it reports an SSID only when the chime's network
 * state is Wi-Fi, and always opens the change-network flow with one fixed product type.
 */
package com.lansalor.app.settings.connectedto.wifi

import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

class SettingsChimeConnectedToPresenter(
    deviceSupport: DeviceSupport,
    device: ChimeInfo
) : SettingsConnectedToWiFiPresenter<ChimeInfo>(deviceSupport, device) {

    override fun getDeviceNetworkSsid(): String {
        // A null state or any non-Wifi state yields an empty string.
        return (device.networkState as? NetworkState.Wifi)?.ssid ?: ""
    }

    override fun onNetworkChangeEvent() {
        router.toChangeNetworkFlow(device.uniqueId!!, ProductType.chimeV2)
    }
}
