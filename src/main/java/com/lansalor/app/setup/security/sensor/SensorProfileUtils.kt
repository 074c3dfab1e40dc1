/*
 * Converts between sensor profile types and setup sensor types. One function parses a profile name
 * string, one maps a setup sensor type by the marker interface it implements, and an extension
 * maps a profile type back to a new setup sensor instance.
 */
package com.lansalor.app.setup.security.sensor

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.sensor.typeselection.AccessContactBased
import com.lansalor.devices.setup.security.sensor.typeselection.AccessTiltBased
import com.lansalor.devices.setup.security.sensor.typeselection.MotionBased
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.WaterLeakBased
import com.lansalor.logger.ArloLog

val TAG = "SensorProfileUtils.kt"

/**
 * Matching is exact and case-sensitive: "motion" gives MOTION and "unknown" gives UNKNOWN
 * silently, while "Motion", null or any other text is logged as an error and also falls back to
 * UNKNOWN.
 */
internal fun getProfileTypeFromText(profileType:String?): SensorModule.ProfileType {
    when(profileType) {
        "accessTiltBased" -> {
            return SensorModule.ProfileType.ACCESS_TILT
        }
        "accessContactBased" -> {
            return SensorModule.ProfileType.ACCESS_CONTACT
        }
        "motion" -> {
            return SensorModule.ProfileType.MOTION
        }
        "waterLeak" -> {
            return SensorModule.ProfileType.WATERLEAK
        }
        "unknown" -> {
            return SensorModule.ProfileType.UNKNOWN
        }
    }

    ArloLog.e(TAG, "Not supported profile state: $profileType default set: UNKNOWN", throwable = null, forceLogToCrashlytics = true)
    return SensorModule.ProfileType.UNKNOWN
}

internal fun getProfileTypeBySensorType(setupSensorType: SetupSensorType): SensorModule.ProfileType {
    // The marker interfaces are checked in this order, so a type that implements several of them
    // takes the first match; a type that implements none of the four throws IllegalStateException.
    return when(setupSensorType) {
        is WaterLeakBased -> SensorModule.ProfileType.WATERLEAK
        is MotionBased -> SensorModule.ProfileType.MOTION
        is AccessTiltBased -> SensorModule.ProfileType.ACCESS_TILT
        is AccessContactBased -> SensorModule.ProfileType.ACCESS_CONTACT
        else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
    }
}

internal fun SensorModule.ProfileType.toSetupSensorType(): SetupSensorType {
    return when (this) {
        // Tilt, contact, unknown and custom profiles all become the default access type, a new
        // Door, so the tilt or contact choice is not carried back; the else branch covers any
        // remaining enum values.
        SensorModule.ProfileType.UNKNOWN, SensorModule.ProfileType.ACCESS_TILT,
        SensorModule.ProfileType.ACCESS_CONTACT, SensorModule.ProfileType.CUSTOM ->
            SetupSensorType.defaultAccessSensorType
        SensorModule.ProfileType.WATERLEAK -> SetupSensorType.WaterLeak()
        SensorModule.ProfileType.MOTION -> SetupSensorType.Motion()
        else -> { SetupSensorType.defaultAccessSensorType }
    }
}
