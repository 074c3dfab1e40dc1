/*
 * Holds the lower temperature limit as an integer sensor setting value.
 */
package com.lansalor.routines.domain.device.settings.sensors.temperature

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

data class LowTemperatureLimitSetting(
    override val value: Int
) : SensorSetting<Int>
