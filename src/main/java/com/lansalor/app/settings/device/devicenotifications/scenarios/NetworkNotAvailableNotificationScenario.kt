/*
 * Shows the network-not-available notice whenever the internet check fails. The device argument is
 * ignored, so every device gets the same answer.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.network.NetworkUtils

class NetworkNotAvailableNotificationScenario(
    private val networkUtils: NetworkUtils,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        !networkUtils.isInternetAvailable()
}
