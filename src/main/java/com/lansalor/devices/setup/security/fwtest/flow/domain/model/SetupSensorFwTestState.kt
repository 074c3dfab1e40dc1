/*
 * Defines the readings a sensor test during setup can report, grouped by sensor kind: motion,
 * contact, tilt, alarm, range and siren. Each group is its own sealed subclass of singletons, so
 * code can match one kind of sensor exhaustively or any state at all.
 */
package com.lansalor.devices.setup.security.fwtest.flow.domain.model

sealed class SetupSensorFwTestState {

    sealed class MotionSensorState : SetupSensorFwTestState() {
        object MotionDetected : MotionSensorState()
        object NoMotionDetected : MotionSensorState()
    }

    sealed class ContactSensorState : SetupSensorFwTestState() {
        object MagnetContact : ContactSensorState()
        object NoMagnetContact : ContactSensorState()
    }

    sealed class TiltSensorState : SetupSensorFwTestState() {
        object TiltOpenDetected : TiltSensorState()
        object TiltCloseDetected : TiltSensorState()
    }

    /**
     * Smoke and Co combinations; SmokeCo and CoSmoke are distinct objects, so matching must handle
     * both.
     */
    sealed class AlarmSensorState : SetupSensorFwTestState() {
        object SmokeCo : AlarmSensorState()
        object SmokeOnly : AlarmSensorState()
        object CoSmoke : AlarmSensorState()
        object CoOnly : AlarmSensorState()
        object NoDetection : AlarmSensorState()
    }

    sealed class RangeSensorState : SetupSensorFwTestState() {
        object InRange : RangeSensorState()
        object OutOfRange : RangeSensorState()
    }

    sealed class SirenTestState : SetupSensorFwTestState() {
        object Off : SirenTestState()
        object On : SirenTestState()
        object Error : SirenTestState()
    }
}
