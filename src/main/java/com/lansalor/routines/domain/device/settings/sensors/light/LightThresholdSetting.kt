/*
 * Wraps the light threshold as a SensorSetting with an Int value.
 */
package com.lansalor.routines.domain.device.settings.sensors.light

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

internal data class LightThresholdSetting(
    override val value: Int,
) : SensorSetting<Int>
