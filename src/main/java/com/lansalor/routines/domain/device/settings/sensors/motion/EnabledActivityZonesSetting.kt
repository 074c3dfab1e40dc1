/*
 * Holds chosen activity zones as a SensorSetting list of string-wrapping ids.
 */
package com.lansalor.routines.domain.device.settings.sensors.motion

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

import java.io.Serializable

import kotlin.jvm.JvmInline

internal data class EnabledActivityZonesSetting(
    override val value: List<ActivityZoneId>,
) : SensorSetting<List<EnabledActivityZonesSetting.ActivityZoneId>> {
    /**
     * Kept as a distinct type from plain strings, mostly without a runtime wrapper.
     */
    @JvmInline
    value class ActivityZoneId(val value: String) : Serializable
}
