/*
 * Holds the two calibration positions, Open and Closed, as enum values.
 */
package com.lansalor.app.setup.security.sensor.tilt.calibrate

internal enum class SensorCalibrationState {
    Open,
    Closed
}
