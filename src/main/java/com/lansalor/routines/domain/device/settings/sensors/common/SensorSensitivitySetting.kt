/*
 * A sensor setting carrying an integer sensitivity; no range is checked here.
 */
package com.lansalor.routines.domain.device.settings.sensors.common

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

data class SensorSensitivitySetting(override val value: Int) : SensorSetting<Int>
