/*
 * Holds the enabled PirZone values as a SensorSetting list.
 */
package com.lansalor.routines.domain.device.settings.sensors.motion

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

internal data class EnabledPirZonesSetting(
    override val value: List<PirZone>,
) : SensorSetting<List<EnabledPirZonesSetting.PirZone>> {
    /**
     * Three fixed positions; enums are Java-serializable by default.
     */
    enum class PirZone {
        Left,
        Middle,
        Right,
    }
}
