/*
 * Folds single sensor alarm readings into one cumulative result that records which of smoke and CO
 * were seen and which came first. update maps the stored result and one reading to the next result
 * and stores it, currentState reads it, and reset is the only way back to NoDetection.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.AlarmState.CO
import com.lansalor.devices.sensors.SensorModule.AlarmState.NONE
import com.lansalor.devices.sensors.SensorModule.AlarmState.SMOKE
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState.CoOnly
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState.CoSmoke
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState.NoDetection
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState.SmokeCo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState.SmokeOnly
import com.lansalor.logger.ArloLog

/**
 * Computes state {@see SetupSensorFwTestState.AlarmSensorState}
 */
class SetupSensorSmokeCoDetectionStateMachine(private var alarmState: SetupSensorFwTestState.AlarmSensorState = NoDetection) : SetupSensorSmokeCoDetectionStateMachineActionManager {

    override val currentState: SetupSensorFwTestState.AlarmSensorState
        get() = alarmState

    override fun reset() {
        alarmState = NoDetection
    }

    /**
     * The order of the two alarms is kept: NoDetection then SMOKE gives SmokeOnly and a later CO
     * gives SmokeCo, while CO then SMOKE ends in CoSmoke.
     */
    override fun update(nextState: SensorModule.AlarmState): SetupSensorFwTestState.AlarmSensorState {
        val newState = when (nextState) {
            // NONE keeps any earlier detection, whatever the current state.
            NONE -> this.alarmState
            SMOKE -> when (this.alarmState) {
                NoDetection -> SmokeOnly
                CoOnly -> CoSmoke
                SmokeOnly -> SmokeOnly
                // Once both alarms have been seen, SmokeCo and CoSmoke map to themselves for every
                // reading until reset.
                CoSmoke -> CoSmoke
                SmokeCo -> SmokeCo
            }
            CO -> when (this.alarmState) {
                NoDetection -> CoOnly
                CoOnly -> CoOnly
                SmokeOnly -> SmokeCo
                CoSmoke -> CoSmoke
                SmokeCo -> SmokeCo
            }
        }

        // Logged before the assignment so the message shows the old value next to the new one.
        ArloLog.d(TAG, "Updated alarmState from ${this.alarmState} to $newState")
        this.alarmState = newState

        return newState
    }
}
