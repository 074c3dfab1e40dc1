/*
 * Extends the motion wrapper with a required pet-sense flag, kept beside the inherited
 * sensitivity.
 */
package com.lansalor.routines.domain.device.settings.sensors.motion

import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

internal class MapleMotionSensorSettingsWrapper(
    sensorSettings: List<SensorSetting<*>>,
) : BaseMotionSensorSettingsWrapper(sensorSettings) {
    /**
     * Non-null Boolean, backed by PetSenseEnabledSetting through the shared settings list.
     */
    var isPetSenseEnabled: Boolean by NonNullSettingDelegate(PetSenseEnabledSetting::class, settings)
}
