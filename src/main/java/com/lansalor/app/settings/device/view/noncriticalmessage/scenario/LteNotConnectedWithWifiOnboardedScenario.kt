/*
 * Flags a device that has Wi-Fi onboarded but LTE not onboarded, unless it is a camera whose
 * connection state is unavailable.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.state.NetworkState

object LteNotConnectedWithWifiOnboardedScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val lteNetworkState: NetworkState.Lte? = device.connectivities
            .filterIsInstance<NetworkState.Lte>()
            .firstOrNull()
        val wifiNetworkState: NetworkState.Wifi? = device.connectivities
            .filterIsInstance<NetworkState.Wifi>()
            .firstOrNull()

        // A missing LTE or Wi-Fi state makes its comparison false, while a non-camera device
        // passes the middle test because the safe cast yields null.
        return lteNetworkState?.isOnboarded == false
                && (device as? CameraInfo)?.propertiesData?.connectionState != IBSNotification.ConnectionState.unavailable
                && wifiNetworkState?.isOnboarded == true
    }
}
