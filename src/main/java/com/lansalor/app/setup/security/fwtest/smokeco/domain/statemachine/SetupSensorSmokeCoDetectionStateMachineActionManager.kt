package com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState

/**
 * Tracks which alarm types were seen, and in which order, across successive readings.
 */
interface SetupSensorSmokeCoDetectionStateMachineActionManager {

    // current state of the state machine
    val currentState: SetupSensorFwTestState.AlarmSensorState

    // reset state of the state machine
    fun reset()

    // update state of the state machine with new detection.
    // Returns the new state
    fun update(alarmState: SensorModule.AlarmState): SetupSensorFwTestState.AlarmSensorState
}
