/*
 * Turns a SensorModule.ProfileType into its text form, using camel case such as
 * "accessContactBased" for ACCESS_CONTACT.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.base.function.Adapter

internal class SensorProfileTypeAdapter : Adapter<SensorModule.ProfileType, String>  {

    override fun convert(input: SensorModule.ProfileType): String {
        // The when has no else, so a new ProfileType constant will not compile until a string is
        // added here.
        return when (input) {
            SensorModule.ProfileType.MOTION -> "motion"
            SensorModule.ProfileType.SMOKE -> "smoke"
            SensorModule.ProfileType.ACCESS_CONTACT -> "accessContactBased"
            SensorModule.ProfileType.ACCESS_TILT -> "accessTiltBased"
            SensorModule.ProfileType.WATERLEAK -> "waterLeak"
            SensorModule.ProfileType.BRIGHTNESS -> "brightness"
            SensorModule.ProfileType.TEMPERATURE -> "temperature"
            SensorModule.ProfileType.CUSTOM -> "custom"
            SensorModule.ProfileType.UNKNOWN -> "unknown"
        }
    }
}
