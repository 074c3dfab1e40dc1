/*
 * Drives a test flow of up to two attempts from cumulative detection results. Each update call
 * takes the latest result: any detection jumps straight to Finished, otherwise the state steps
 * Ready, InitialProgress, InitialAttempt, SecondProgress, SecondAttempt, Finished and back to
 * Ready. The stored state is read through currentState and put back to Ready by reset.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine

import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState.Finished
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState.InitialAttempt
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState.InitialProgress
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState.Ready
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState.SecondAttempt
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState.SecondProgress
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.logger.ArloLog

class SetupSensorSmokeCoStateMachine(private var smokeCoState: SettingsSensorSmokeCoState = Ready) : SetupSensorSmokeCoStateMachineActionManager {

    override val currentState: SettingsSensorSmokeCoState
        get() = smokeCoState

    override fun reset() {
        smokeCoState = Ready
    }

    override fun update(fwTestState: SetupSensorFwTestState.AlarmSensorState): SettingsSensorSmokeCoState {
        val newState = when {
            // Detection is checked before the current state, so a detected result ends the flow
            // from any state, including Finished itself, which then stays Finished.
            fwTestState.isSmokeCoDetected() -> Finished(fwTestState)
            else -> when (smokeCoState) {
                is Ready -> InitialProgress
                is InitialProgress -> InitialAttempt(fwTestState)
                is InitialAttempt -> SecondProgress
                is SecondProgress -> SecondAttempt(fwTestState)
                is SecondAttempt -> Finished(fwTestState)
                is Finished -> Ready
            }
        }

        // Logged before the assignment so the old state appears in the message.
        ArloLog.d(TAG, "Updated FwTestState from $smokeCoState to $newState")
        smokeCoState = newState

        return newState
    }

    /**
     * True for every detection result except NoDetection, including SmokeOnly, so smoke alone also
     * finishes the test.
     */
    private fun SetupSensorFwTestState.AlarmSensorState.isSmokeCoDetected(): Boolean {
        return when (this) {
            is SetupSensorFwTestState.AlarmSensorState.SmokeCo,
            is SetupSensorFwTestState.AlarmSensorState.CoOnly,
            is SetupSensorFwTestState.AlarmSensorState.CoSmoke -> true
            is SetupSensorFwTestState.AlarmSensorState.SmokeOnly -> true

            else -> false
        }
    }
}
