/*
 * Base for reading one sensor type's trigger settings for a device from its routines automation
 * settings and converting them into a subclass-chosen type T. invoke fetches the settings through
 * a new GetDeviceAutomationSettingsInteractor, picks the entry for the configured sensor type, and
 * hands it to getConvertedDeviceSetting.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType

abstract class GetDeviceTriggerSettingFromRoutinesInteractor<T>(
    private val device: ArloSmartDevice,
    private val repository: DeviceAutomationSettingsRepository,
    private val sensorType: SensorType
) {

    suspend operator fun invoke(): T {
        // The device must have a deviceId; a null one throws NullPointerException here, before any
        // fetch.
        val deviceId = DeviceId(device.deviceId!!)
        val settings = GetDeviceAutomationSettingsInteractor(deviceId, repository).invoke()
        return getConvertedDeviceSetting(settings.sensorSettings[sensorType])
    }

    /**
     * Receives null when the settings hold no entry for the sensor type, so implementations must
     * decide what T means in that case.
     */
    protected abstract fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?): T
}
