/*
 * Models the readings shown during a sensor firmware test as a closed hierarchy. Each sensor
 * family has its own sealed subclass of singleton states, so a `when` over one family needs to
 * cover only that family's cases. A value from one family also cannot be assigned where another
 * family is expected.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.model

sealed class SetupSensorFwTestState {
    sealed class ContactSensorState: SetupSensorFwTestState() {
        object MagnetContact : ContactSensorState()
        object NoMagnetContact : ContactSensorState()
    }

    sealed class TiltSensorState: SetupSensorFwTestState() {
        object TiltOpenDetected : TiltSensorState()
        object TiltCloseDetected : TiltSensorState()
    }

    sealed class MotionSensorState: SetupSensorFwTestState() {
        object MotionDetected : MotionSensorState()
        object NoMotionDetected : MotionSensorState()
    }

    sealed class RangeSensorState: SetupSensorFwTestState() {
        object InRange : RangeSensorState()
        object OutOfRange : RangeSensorState()
    }

    sealed class AlarmSensorState: SetupSensorFwTestState() {
        object NoDetection : AlarmSensorState()
        object SmokeOnly : AlarmSensorState()
        object CoOnly : AlarmSensorState()
        /**
         * SmokeCo and CoSmoke are separate singletons, so code matching on alarm state must handle
         * each one.
         */
        object SmokeCo : AlarmSensorState()
        object CoSmoke : AlarmSensorState()
    }

    sealed class SirenTestState : SetupSensorFwTestState() {
        object On : SirenTestState()
        object Off : SirenTestState()
        object Error : SirenTestState()
    }
}
