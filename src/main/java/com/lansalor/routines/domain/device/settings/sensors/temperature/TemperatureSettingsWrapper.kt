/*
 * Exposes the temperature entries of a sensor settings list as typed, writable properties. Each
 * property hands reads and writes to a delegate that picks the entry from the inherited settings
 * by its setting class.
 */
package com.lansalor.routines.domain.device.settings.sensors.temperature

import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

class TemperatureSettingsWrapper(
    sensorSettings: List<SensorSetting<*>>
) : BaseSensorSettingsWrapper(sensorSettings) {

    /**
     * Both limits use NonNullSettingDelegate and are typed as non-null Int.
     */
    var temperatureLow: Int by NonNullSettingDelegate(
        LowTemperatureLimitSetting::class,
        settings
    )

    var temperatureHigh: Int by NonNullSettingDelegate(
        HighTemperatureLimitSetting::class,
        settings
    )

    /**
     * Unlike the two limits, this record is typed as nullable and uses NullableSettingDelegate.
     */
    var eventsNotifications: TemperatureNotificationsSetting.NotificationsSettings? by NullableSettingDelegate(
        TemperatureNotificationsSetting::class,
        settings
    )
}
