/*
 * Reads whether smoke/CO alarm detection is enabled. It prefers the SmokeCo entry in the device's
 * automation settings and falls back to the hub's own alarm mode when that entry is missing.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

class GetRoutineAlarmDetectionSensitivityWrapperInteractor(
    private val hub: SecurityHub,
    private val repository: DeviceAutomationSettingsRepository
) {

    suspend operator fun invoke(): Boolean {
        // The !! throws if the hub has no deviceId.
        val deviceId = DeviceId(hub.deviceId!!)

        return GetDeviceAutomationSettingsInteractor(
            deviceId,
            repository
        ).invoke().sensorSettings[SensorType.SmokeCo]?.let {
            BaseSensorSettingsWrapper(it).isEnabled
        } ?: hub.alarm.mode
    }
}
