/*
 * Holds the upper temperature limit as an integer sensor setting value.
 */
package com.lansalor.routines.domain.device.settings.sensors.temperature

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

data class HighTemperatureLimitSetting(
    override val value: Int
) : SensorSetting<Int>
