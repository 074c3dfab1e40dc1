/*
 * Reads the smoke/CO alarm setting from routines rather than from firmware. The sensor, the
 * settings repository and SensorType.SmokeCo go to the shared routines base, and the list of
 * sensor settings it gives back is turned into a SensorModule.Alarm.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.app.routines.interactors.GetDeviceTriggerSettingFromRoutinesInteractor
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

class GetSensorAlarmFromRoutinesInteractor(
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : GetDeviceTriggerSettingFromRoutinesInteractor<SensorModule.Alarm?>(
    sensor, repository, SensorType.SmokeCo
) {

    override fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?): SensorModule.Alarm? {
        // A null settings list gives a null alarm, not a disabled one; only the enabled flag is
        // carried into the alarm.
        return routineSetting?.let {
            val settingWrapper = BaseSensorSettingsWrapper(it)
            SensorModule.Alarm(settingWrapper.isEnabled)
        }
    }

}
