/*
 * Maps each ProfileType to its wire text. The when has no else, so adding a ProfileType constant
 * stops compilation until a string is given for it here.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule.ProfileType

class SensorProfileTypeAdapter : Adapter<ProfileType, String> {

    override fun convert(input: ProfileType) = when (input) {
        ProfileType.MOTION -> "motion"
        ProfileType.ACCESS_CONTACT -> "accessContactBased"
        ProfileType.ACCESS_TILT -> "accessTiltBased"
        ProfileType.WATERLEAK -> "waterLeak"
        ProfileType.SMOKE -> "smoke"
        ProfileType.UNKNOWN -> "unknown"
        ProfileType.CUSTOM -> "custom"
        ProfileType.TEMPERATURE -> "temperature"
        ProfileType.BRIGHTNESS -> "brightness"
    }

}
