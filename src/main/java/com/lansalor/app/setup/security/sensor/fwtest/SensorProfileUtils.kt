/*
 * Maps a sensor profile, given as a text key or as a setup sensor type, to a
 * SensorModule.ProfileType value.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.sensor.typeselection.AccessContactBased
import com.lansalor.devices.setup.security.sensor.typeselection.AccessTiltBased
import com.lansalor.devices.setup.security.sensor.typeselection.MotionBased
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.WaterLeakBased
import com.lansalor.logger.ArloLog

/**
 * Tag for the error logged when profile text is not recognised.
 */
val TAG = "SensorProfileUtils.kt"

/**
 * Null or unknown text does not fail. It is logged and falls back to ACCESS_CONTACT, so a result
 * of ACCESS_CONTACT does not prove the text was "accessContactBased".
 */
fun getProfileTypeFromText(profileType: String?): SensorModule.ProfileType {
    return when (profileType) {
        "accessTiltBased" -> SensorModule.ProfileType.ACCESS_TILT
        "motion" -> SensorModule.ProfileType.MOTION
        "waterLeak" -> SensorModule.ProfileType.WATERLEAK
        "accessContactBased" -> SensorModule.ProfileType.ACCESS_CONTACT
        else -> {
            ArloLog.e(
                TAG,
                "Not supported profile state: $profileType default set: ${SensorModule.ProfileType.ACCESS_CONTACT.name}",
                null,
                true
            )
            return SensorModule.ProfileType.ACCESS_CONTACT
        }
    }
}

/**
 * This mapping has no fallback: any SetupSensorType other than the four handled subtypes throws
 * IllegalStateException. The is-checks run top to bottom, so the first matching subtype wins.
 */
fun getProfileTypeBySensorType(setupSensorType: SetupSensorType) =
    when (setupSensorType) {
        is WaterLeakBased -> SensorModule.ProfileType.WATERLEAK
        is MotionBased -> SensorModule.ProfileType.MOTION
        is AccessTiltBased -> SensorModule.ProfileType.ACCESS_TILT
        is AccessContactBased -> SensorModule.ProfileType.ACCESS_CONTACT
        else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
    }
