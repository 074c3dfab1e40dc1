/*
 * Reads the hub's automation settings from the routines repository. When they hold a motion entry,
 * it builds a SensorModule.Motion from that entry's enabled flag, sensitivity and pet-sense flag,
 * keeping the hub's LED and test values. Without a motion entry, the hub's own motion settings are
 * returned unchanged. The settings are fetched again on every call, with no caching.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.motion.MapleMotionSensorSettingsWrapper

class GetRoutineMotionDetectionSensitivityWrapperInteractor(
    private val hub: SecurityHub,
    private val repository: DeviceAutomationSettingsRepository,
) {
    suspend operator fun invoke(): SensorModule.Motion {
        // hub.deviceId!! throws NullPointerException when the hub has no device id, before the
        // repository is queried.
        val deviceAutomationSettings = GetDeviceAutomationSettingsInteractor(
            deviceId = DeviceId(hub.deviceId!!),
            repository = repository,
        )()

        // Routine motion settings override the hub's own ones; LED and test mode always come from the hub.
        val routinesHubMotionSettings = deviceAutomationSettings.sensorSettings[SensorType.Motion]?.let {
            MapleMotionSensorSettingsWrapper(sensorSettings = it)
        }?.let { motionSetting ->
            SensorModule.Motion(
                motionSetting.isEnabled,
                motionSetting.sensitivity,
                motionSetting.isPetSenseEnabled,
                hub.motion.led,
                hub.motion.test,
            )
        } ?: hub.motion
        return routinesHubMotionSettings
    }
}
