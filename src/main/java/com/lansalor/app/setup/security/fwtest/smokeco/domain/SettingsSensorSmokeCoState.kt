package com.lansalor.app.setup.security.fwtest.smokeco.domain

import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState

/**
 * Describes state of setup flow.
 */
sealed class SettingsSensorSmokeCoState {

    /**
     * Starting state, also returned to on the update after Finished.
     */
    object Ready : SettingsSensorSmokeCoState(), ReadySensorFwState

    // initial smoke co test was triggered
    object InitialProgress : SettingsSensorSmokeCoState(), ProgressSensorFwState

    // Attempt is finished
    data class InitialAttempt(val testResult: SetupSensorFwTestState.AlarmSensorState) : SettingsSensorSmokeCoState(), FinishedSensorFwState

    /**
     * Reached only when InitialAttempt detected nothing; SecondAttempt then holds that second
     * result.
     */
    object SecondProgress : SettingsSensorSmokeCoState(), ProgressSensorFwState
    data class SecondAttempt(val testResult: SetupSensorFwTestState.AlarmSensorState) : SettingsSensorSmokeCoState(), FinishedSensorFwState

    // Smoke/CO test is passed or both attempts failed
    data class Finished(val testResult: SetupSensorFwTestState.AlarmSensorState) : SettingsSensorSmokeCoState(), FinishedSensorFwState
}
