package com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine

import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState

/**
 * Drives the two-attempt Smoke/CO test flow; each detection result is fed through update.
 */
interface SetupSensorSmokeCoStateMachineActionManager {

    // current state of the state machine
    val currentState: SettingsSensorSmokeCoState

    // reset state of the state machine
    fun reset()

    // update state of the state machine with new detection.
    // Returns the new state
    fun update(fwTestState: SetupSensorFwTestState.AlarmSensorState): SettingsSensorSmokeCoState
}
