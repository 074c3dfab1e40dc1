/*
 * A sensor setting that records whether a sensor is switched on.
 */
package com.lansalor.routines.domain.device.settings.sensors.common

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

data class IsSensorEnabledSetting(override val value: Boolean) : SensorSetting<Boolean>
