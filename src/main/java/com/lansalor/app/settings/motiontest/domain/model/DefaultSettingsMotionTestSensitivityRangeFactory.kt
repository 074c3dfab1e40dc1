/*
 * Chooses the minimum and maximum sensitivity the motion test offers for a device. It tries
 * sources in a fixed order: automation capabilities when routines are enabled, then the PIR motion
 * trigger, then the IV motion trigger, and finally the defaults given to the constructor.
 */
package com.lansalor.app.settings.motiontest.domain.model

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.base.creation.Factory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class DefaultSettingsMotionTestSensitivityRangeFactory(
    private val device: ArloSmartDevice,
    private val defaultMinValue: Int,
    private val defaultMaxValue: Int
) : Factory<SettingsMotionTestSensitivityRange> {

    override fun create(): SettingsMotionTestSensitivityRange = when {
        // This branch wins even when the device also reports PIR or IV triggers. Each bound falls
        // back to its own default, so a missing Motion entry, or one that is not
        // MotionAutomationSettings, yields defaultMinValue and defaultMaxValue.
        isRoutinesEnabledForDevice(device) -> SettingsMotionTestSensitivityRange(
            minSensitivity = device.getDeviceCapabilities()?.deviceAutomation
                ?.automationSensorSettings?.get(SensorType.Motion)
                .let { it as? MotionAutomationSettings }
                ?.sensitivity?.min ?: defaultMinValue,
            maxSensitivity = device.getDeviceCapabilities()?.deviceAutomation
                ?.automationSensorSettings?.get(SensorType.Motion)
                .let { it as? MotionAutomationSettings }
                ?.sensitivity?.max ?: defaultMaxValue
        )

        // PIR is checked before IV, so a device that reports both triggers takes its range from
        // PIR.
        device.getDeviceCapabilities()?.hasPIRMotionDetectionTrigger() == true -> SettingsMotionTestSensitivityRange(
            requireNotNull(device.getDeviceCapabilities()).pirMotionDetectionTrigger.min,
            requireNotNull(device.getDeviceCapabilities()).pirMotionDetectionTrigger.max
        )

        device.getDeviceCapabilities()?.hasIVMotionDetectionTrigger() == true -> SettingsMotionTestSensitivityRange(
            requireNotNull(device.getDeviceCapabilities()).ivMotionDetectionTrigger.min,
            requireNotNull(device.getDeviceCapabilities()).ivMotionDetectionTrigger.max
        )

        else -> {
            SettingsMotionTestSensitivityRange(
                defaultMinValue,
                defaultMaxValue
            )
        }
    }
}
