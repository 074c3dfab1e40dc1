/*
 * Adds two nullable zone lists to the motion wrapper, each read and written through a delegate
 * keyed by its setting class.
 */
package com.lansalor.routines.domain.device.settings.sensors.motion

import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

internal class CameraMotionSensorSettingsWrapper(
    sensorSettings: List<SensorSetting<*>>,
) : BaseMotionSensorSettingsWrapper(sensorSettings) {
    /**
     * Null here is distinct from an empty list, which the type also permits.
     */
    var enabledPirZones: List<EnabledPirZonesSetting.PirZone>? by NullableSettingDelegate(
        EnabledPirZonesSetting::class,
        settings)
    var enabledActivityZones: List<EnabledActivityZonesSetting.ActivityZoneId>? by NullableSettingDelegate(
        EnabledActivityZonesSetting::class,
        settings)
}
