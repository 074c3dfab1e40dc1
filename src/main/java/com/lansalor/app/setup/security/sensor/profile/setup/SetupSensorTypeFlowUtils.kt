/*
 * Extension functions on SetupSessionModel swap its sensor type between contact and tilt variants:
 * the first runs when tilt setup is entered, and the second undoes it when the user goes back.
 */
package com.lansalor.app.setup.security.sensor.profile.setup

import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.security.sensor.typeselection.OpenCloseDetection
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

fun SetupSessionModel.setContactSetupSensorTypeToTiltSetup() {
    // The cast throws ClassCastException unless the current type is an OpenCloseDetection; a
    // Garage or Window value then becomes its tilt variant, and any other detection type throws
    // IllegalArgumentException.
    setupSensorType = when (val currentSetupSensorType = setupSensorType as OpenCloseDetection) {
        is SetupSensorType.Garage -> SetupSensorType.TiltBasedGarage()
        is SetupSensorType.Window -> SetupSensorType.TiltBasedWindow()
        else -> {
            throw IllegalArgumentException("Unexpected setupSensorType value $currentSetupSensorType")
        }
    }
}

fun SetupSessionModel.resetContactSetupSensorTypeOnBackFromTiltSetup() {
    // Only the two tilt types are accepted, each mapping back to its contact variant
    // (TiltBasedGarage to ContactGarage); any other value fails with IllegalStateException from
    // error().
    setupSensorType = when (val currentSetupSensorType = setupSensorType) {
        is SetupSensorType.TiltBasedGarage -> SetupSensorType.ContactGarage()
        is SetupSensorType.TiltBasedWindow -> SetupSensorType.ContactWindow()
        else -> error("Unexpected setupSensorType value $currentSetupSensorType")
    }
}
