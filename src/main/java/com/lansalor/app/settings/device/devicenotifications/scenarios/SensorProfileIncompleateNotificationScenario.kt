package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecuritySensorPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SensorSetupActivePredicate
import com.lansalor.devices.ArloSmartDevice

/**
 * Shows the incomplete profile notice for a device when the security sensor predicate and the
 * setup active predicate both accept it. The sensor type is checked first, so the setup predicate
 * is skipped for other devices.
 */
class SensorProfileIncompleateNotificationScenario(
    private val deviceIsSecuritySensorPredicate: DeviceIsSecuritySensorPredicate,
    private val sensorSetupActivePredicate: SensorSetupActivePredicate
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return deviceIsSecuritySensorPredicate.isSuitable(device) && sensorSetupActivePredicate.isSuitable(device)
    }
}
