/*
 * Contract that every notification scenario implements to say whether its notification applies to
 * a device.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.devices.ArloSmartDevice

interface BaseDeviceNotificationScenario {

    fun shouldDisplay(device: ArloSmartDevice): Boolean
}
