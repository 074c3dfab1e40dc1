/*
 * Shows the high-temperature disabled notification only for a device passing both the chime
 * predicate and the high-temperature predicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceDisabledDueToHighTemperaturePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsChimePredicate
import com.lansalor.devices.ArloSmartDevice

class DeviceDisabledDueToHighTemperatureNotificationScenario(
    private val deviceIsChimePredicate: DeviceIsChimePredicate,
    private val deviceDisabledDueToHighTemperaturePredicate: DeviceDisabledDueToHighTemperaturePredicate
) : BaseDeviceNotificationScenario {
    /**
     * The chime check runs first and short-circuits, so the temperature predicate is never
     * consulted for other devices.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceIsChimePredicate.isSuitable(device) &&
        deviceDisabledDueToHighTemperaturePredicate.isSuitable(device)
}
