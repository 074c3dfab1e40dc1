/*
 * Sensor settings singleton whose isAdjustableByAutomation is always false.
 */
package com.lansalor.routines.domain.device.capabilities.settings

object DefaultSensorAutomationSettings : DeviceSensorAutomationSettings {
    override val isAdjustableByAutomation: Boolean
        get() = false
}
