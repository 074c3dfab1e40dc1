/*
 * Turns each sensor profile type into a fixed string key. The when has no else branch, so a new
 * ProfileType constant will not compile until it gets its own mapping here.
 */
package com.lansalor.app.settings.sensor.profile

import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.base.function.Adapter

class SensorProfileTypeAdapter : Adapter<ProfileType, String> {
    override fun convert(input: ProfileType): String {
        return when (input) {
            ProfileType.MOTION -> "motion"
            ProfileType.ACCESS_CONTACT -> "accessContactBased"
            ProfileType.ACCESS_TILT -> "accessTiltBased"
            ProfileType.WATERLEAK -> "waterLeak"
        }
    }
}
