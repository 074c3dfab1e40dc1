/*
 * Reads a sensor's contact setting from routine automation settings of the Access sensor type by
 * overriding the conversion hook of the base routines interactor.
 */
package com.lansalor.app.settings.sensor.access.domain

import com.lansalor.app.routines.interactors.GetDeviceTriggerSettingFromRoutinesInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

class GetModuleSensorContactFromRoutinesInteractor(
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : GetDeviceTriggerSettingFromRoutinesInteractor<SensorModule.Contact?>(
    sensor as ArloSmartDevice,
    repository,
    SensorType.Access
) {

    /**
     * A null settings list gives a null contact; otherwise the Contact carries only the enabled
     * flag that the wrapper derives from the list.
     */
    override fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?): SensorModule.Contact? =
        routineSetting?.let {
            SensorModule.Contact(BaseSensorSettingsWrapper(it).isEnabled)
        }

}
