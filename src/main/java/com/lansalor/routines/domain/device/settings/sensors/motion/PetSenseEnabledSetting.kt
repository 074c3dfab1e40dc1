/*
 * Wraps the pet-sense flag as a SensorSetting with a Boolean value.
 */
package com.lansalor.routines.domain.device.settings.sensors.motion

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

internal data class PetSenseEnabledSetting(
    override val value: Boolean,
) : SensorSetting<Boolean>
