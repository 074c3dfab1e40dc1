/*
 * Lists the two positions, Open and Closed, that a calibration state can hold.
 */
package com.lansalor.devices.setup.security.sensor.tilt.calibrate

enum class SensorCalibrationState {
    Open,
    Closed
}
