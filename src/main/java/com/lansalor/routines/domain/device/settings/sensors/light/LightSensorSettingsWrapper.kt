/*
 * Exposes light sensor settings as typed properties; each one hands reads and writes to a delegate
 * given a setting class and the inherited settings list.
 */
package com.lansalor.routines.domain.device.settings.sensors.light

import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

internal class LightSensorSettingsWrapper(
    sensorSettings: List<SensorSetting<*>>,
) : BaseSensorSettingsWrapper(sensorSettings) {
    var threshold: Int by NonNullSettingDelegate(LightThresholdSetting::class, settings)
    /**
     * Typed nullable, so callers may read or assign null here, unlike threshold.
     */
    var eventsNotifications: LightNotificationsSetting.NotificationsSettings? by NullableSettingDelegate(
        LightNotificationsSetting::class,
        settings,
    )
}
