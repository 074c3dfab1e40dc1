/*
 * Runs the smoke and CO firmware test screen for one sensor by copying alarm state from a
 * detection state machine into a test state machine and showing the result. While the view is
 * visible, each device notification re-reads the sensor's alarm state into the detection machine
 * and pushes the test state to the view. A 30 second timer, restarted on each new attempt, runs
 * the same sync once more when it expires. The next action either writes a pass or fail alarm
 * status to the hub or starts another attempt. Hiding the view cancels the notification collector
 * and the timer together.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.ui.sensor

import com.lansalor.app.settings.sensor.smokeco.domain.sensor.SetSensorAlarmInteractor
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.UpdateSensorAlarmInteractorFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.smokeco.SetupSmokeCoFwTestContract
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState
import com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine.SetupSensorSmokeCoDetectionStateMachine
import com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine.SetupSensorSmokeCoStateMachine
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.AlarmState
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.AlarmSensorState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetupSensorSmokeCoFwTestPresenter(
    setupFlow: SetupFlow,
    val sensorInfo: SensorInfo,
    private val securityHub: SecurityHub,
    private val updateSensorAlarmInteractorFactory: UpdateSensorAlarmInteractorFactory,
    val fwTestStateMachine: SetupSensorSmokeCoStateMachine = SetupSensorSmokeCoStateMachine(),
    val fwDetectionStateMachine: SetupSensorSmokeCoDetectionStateMachine =
        SetupSensorSmokeCoDetectionStateMachine()
) : SetupSmokeCoFwTestContract.Presenter(setupFlow) {

    /**
     * 30 * 1000L gives 30000 ms, and the L suffix makes it a Long for delay.
     */
    private val TEST_EXPIRY_TIMER_MS = 30 * 1000L

    /**
     * Holds the pending expiry job so that startTimerJob can cancel it before starting a new one,
     * which leaves at most one timer running.
     */
    private var timerJob: Job? = null

    override fun onViewVisible() {
        super.onViewVisible()
        presenterScope.launch {
            // requireNotNull throws inside this coroutine if deviceId is null. Each notification
            // only triggers a re-read of sensorModule.alarmState; its payload is not used.
            DeviceNotificationManager.getDeviceNotifications(requireNotNull(sensorInfo.deviceId)).collect {
                fwDetectionStateMachine.update(sensorInfo.sensorModule.alarmState)
                refresh()
            }
        }
        // Both machines are reset on every show, so returning to the screen starts a fresh test,
        // and then the test machine is seeded from the reset detection state.
        fwTestStateMachine.reset()
        fwDetectionStateMachine.reset()
        fwTestStateMachine.update(fwDetectionStateMachine.currentState)
        view?.isVirtualSensor(false)
        view?.setSmokeCoTestState(smokeCoState = fwTestStateMachine.currentState)
        startTimerJob()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancels both the notification collector and the timer job, since both are children of
        // presenterScope.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onNextAction() {
        // The sensor alarm is only updated once the test has finished
        if (fwTestStateMachine.currentState is SettingsSensorSmokeCoState.Finished) {
            // The test passes when the finished test saw SMOKE or CO, even if the alarm has
            // cleared since. Only NoDetection fails it.
            val isTestPassed = (fwTestStateMachine.currentState as SettingsSensorSmokeCoState.Finished).testResult !is
                    AlarmSensorState.NoDetection
            executeWithProgress {
                runCatching {
                    // Example: a passed test keeps the current mode and sets status to Success,
                    // while a failed test forces mode to false and sets status to Failed. Silence
                    // is cleared in both cases.
                    val alarm = sensorInfo.sensorModule.alarm.copy(
                        mode = when {
                            isTestPassed -> sensorInfo.sensorModule.alarm.mode
                            else -> false
                        },
                        silence = false,
                        status = if (isTestPassed) {
                            SensorModule.TestStatus.Success
                        } else {
                            SensorModule.TestStatus.Failed
                        }
                    )

                    // The two interactors run in sequence, so if this one throws,
                    // SetSensorAlarmInteractor is skipped and the error reaches onFailure.
                    updateSensorAlarmInteractorFactory.create(
                        sensorInfo,
                        securityHub,
                        alarm
                    ).invoke()

                    SetSensorAlarmInteractor(
                        alarm = alarm,
                        securityHub = (securityHub as GatewayArloSmartDevice),
                        sensor = sensorInfo
                    ).invoke()
                }.onSuccess {
                    // The view finishes only if both interactors complete. Any exception is
                    // passed to setError and the view stays on this screen.
                    view?.finish()
                }.onFailure { if (it !is CancellationException) view?.setError(it.message) }
            }
        } else {
            // When the test is not finished, the current state is shown, detection is reset so the
            // next attempt starts clean, and the 30 second window starts again.
            refresh()
            fwDetectionStateMachine.reset()
            startTimerJob()
        }
    }

    /**
     * The action must be crossinline because it runs inside the launch lambda, where a non-local
     * return is not allowed. The returned Job lets the caller cancel the pending action.
     */
    private inline fun executeAfterTestExpiry(crossinline action: () -> Unit): Job = presenterScope.launch {
        delay(TEST_EXPIRY_TIMER_MS)
        action()
    }

    private fun getAlarmDetection(alarmState: AlarmState): AlarmSensorState =
        when (alarmState) {
            AlarmState.SMOKE -> AlarmSensorState.SmokeOnly
            AlarmState.CO -> AlarmSensorState.CoOnly
            AlarmState.NONE -> AlarmSensorState.NoDetection
        }

    /**
     * Copies the detection state into the test machine and renders the result. Notifications,
     * onNextAction and the timer all follow this same sync path.
     */
    internal fun refresh() {
        fwTestStateMachine.update(
            fwTestState = fwDetectionStateMachine.currentState
        )

        view?.setSmokeCoTestState(smokeCoState = fwTestStateMachine.currentState)
    }

    private fun startTimerJob() {
        timerJob?.cancel()
        timerJob = executeAfterTestExpiry {
            fwTestStateMachine.update(
                fwTestState = fwDetectionStateMachine.currentState
            )

            view?.setSmokeCoTestState(smokeCoState = fwTestStateMachine.currentState)
        }
    }
}
