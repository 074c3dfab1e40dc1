/*
 * Converts between profile strings, SensorModule.ProfileType values and SetupSensorType classes.
 * Strings that match no case become UNKNOWN and are logged as errors under TAG. The mapping from
 * setup types to profiles goes by marker interfaces, and the mapping back builds a new
 * SetupSensorType.
 */
package com.lansalor.devices.setup.security.sensor

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.sensor.typeselection.AccessContactBased
import com.lansalor.devices.setup.security.sensor.typeselection.AccessTiltBased
import com.lansalor.devices.setup.security.sensor.typeselection.MotionBased
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.WaterLeakBased
import com.lansalor.logger.ArloLog

fun getProfileTypeFromText(profileType: String?): SensorModule.ProfileType {
    return when (profileType) {
        "waterLeak" -> SensorModule.ProfileType.WATERLEAK
        "motion" -> SensorModule.ProfileType.MOTION
        "accessTiltBased" -> SensorModule.ProfileType.ACCESS_TILT
        "accessContactBased" -> SensorModule.ProfileType.ACCESS_CONTACT
        "unknown" -> SensorModule.ProfileType.UNKNOWN
        else -> {
            // A null profileType also ends up here, since no branch matches null.
            ArloLog.e(TAG, "Not supported profile state: $profileType default set: UNKNOWN", null, true)
            SensorModule.ProfileType.UNKNOWN
        }
    }
}

/**
 * Interfaces are checked in order, so Door, ContactGarage and ContactWindow all fall through to
 * ACCESS_CONTACT.
 */
fun getProfileTypeBySensorType(setupSensorType: SetupSensorType): SensorModule.ProfileType {
    return when (setupSensorType) {
        is WaterLeakBased -> SensorModule.ProfileType.WATERLEAK
        is MotionBased -> SensorModule.ProfileType.MOTION
        is AccessTiltBased -> SensorModule.ProfileType.ACCESS_TILT
        // AccessContactBased; the interfaces are not sealed, so the compiler needs an else.
        else -> SensorModule.ProfileType.ACCESS_CONTACT
    }
}

fun SensorModule.ProfileType.toSetupSensorType() : SetupSensorType {
    return when (this) {
        // Tilt, contact, custom and unknown profiles all map to the default Door, so a
        // TiltBasedWindow sent through ProfileType and back comes out as a Door.
        SensorModule.ProfileType.UNKNOWN,
        SensorModule.ProfileType.ACCESS_TILT,
        SensorModule.ProfileType.ACCESS_CONTACT,
        SensorModule.ProfileType.CUSTOM -> SetupSensorType.defaultAccessSensorType
        // Each call builds a new instance with its default sensorStatus.
        SensorModule.ProfileType.MOTION -> SetupSensorType.Motion()
        SensorModule.ProfileType.WATERLEAK -> SetupSensorType.WaterLeak()
        else -> SetupSensorType.defaultAccessSensorType
    }
}

val TAG = "SensorProfileUtils.kt"
