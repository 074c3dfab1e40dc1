package com.lansalor.app.setup.security.fwtest.smokeco.ui.hub

import com.lansalor.app.settings.sensor.smokeco.domain.hub.SetSecurityHubAlarmConfigInteractor
import com.lansalor.app.settings.sensor.smokeco.domain.hub.UpdateHubAlarmSettingInteractorFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.smokeco.SetupSmokeCoFwTestContract
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState
import com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine.SetupSensorSmokeCoDetectionStateMachine
import com.lansalor.app.setup.security.fwtest.smokeco.domain.statemachine.SetupSensorSmokeCoStateMachine
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Setup presenter for the Hub Smoke/CO test screen.
 */
class SetupHubSmokeCoFwTestPresenter(
        setupFlow: SetupFlow,
        val securityHub: SecurityHub,
        private val deviceNotificationManager: DeviceNotificationManager = DeviceNotificationManager,
        private val fwTestStateMachine: SetupSensorSmokeCoStateMachine = SetupSensorSmokeCoStateMachine(),
        private val fwDetectionStateMachine: SetupSensorSmokeCoDetectionStateMachine = SetupSensorSmokeCoDetectionStateMachine(),
        private val updateHubAlarmSettingInteractorFactory: UpdateHubAlarmSettingInteractorFactory
) : SetupSmokeCoFwTestContract.Presenter(setupFlow) {

    /**
     * 30 * 1000 = 30,000 ms, i.e. 30 seconds.
     */
    private val TEST_EXPIRY_TIMER_MS = 30 * 1000L

    private var expiryJob: Job? = null

    private fun startListening() {
        presenterScope.launch {
            // Every notification re-reads securityHub.alarmState; the notification itself is not
            // used. A null deviceId fails this coroutine.
            deviceNotificationManager.getDeviceNotifications(requireNotNull(securityHub.deviceId)).collect { notification ->
                fwDetectionStateMachine.update(securityHub.alarmState)

                // Update UI with events in real time
                refresh()
            }
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Subscribe to device notifications to update the UI
        startListening()

        // Both machines are reset, then the test machine is seeded from the fresh detection state,
        // so each visit starts a new test.
        fwTestStateMachine.reset()
        fwDetectionStateMachine.reset()
        fwTestStateMachine.update(fwDetectionStateMachine.currentState)

        view?.isVirtualSensor(true)
        view?.setSmokeCoTestState(fwTestStateMachine.currentState, true)

        // Start the test expiry timer
        startTimerJob()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()

        expiryJob?.cancel()
        expiryJob = null

        // Cancels every coroutine in presenterScope, including the notification collector;
        // onViewVisible starts a new one each time, so without this collectors would pile up.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onNextAction() {
        // Refresh before the reset so the test machine takes in the last detection before it is
        // cleared.
        refresh()
        fwDetectionStateMachine.reset()

        // State machine finished? Send data to HUB
        if (fwTestStateMachine.currentState is SettingsSensorSmokeCoState.Finished) {
            // The test passes when the finished test saw SMOKE or CO, even if the alarm has
            // cleared since; NoDetection counts as a failure.
            val isTestPassed = (fwTestStateMachine.currentState as SettingsSensorSmokeCoState.Finished).testResult !is SetupSensorFwTestState.AlarmSensorState.NoDetection
            executeWithProgress {
                // Sends the test result to the Hub. If the test failed, alarm mode is turned off
                runCatching {
                    val newAlarmData = securityHub.alarm.copy(
                        if (isTestPassed) securityHub.alarm.mode else false,
                        false,
                        if (isTestPassed) SensorModule.TestStatus.Success else SensorModule.TestStatus.Failed)

                    // Both calls run in order inside runCatching; if the first throws, the second
                    // is skipped and finish() is not called.
                    updateHubAlarmSettingInteractorFactory.create(securityHub, newAlarmData)()
                    SetSecurityHubAlarmConfigInteractor(securityHub, newAlarmData)()
                }.onSuccess {
                    // Finish flow
                    view?.finish()
                }
            }
        }
        else {
            // Test not finished yet: restart the expiry timer
            startTimerJob()
        }
    }

    private fun startTimerJob() {
        // Only one expiry timer may run, so each restart gives a full 30 s window.
        expiryJob?.cancel()
        expiryJob = executeAfterTestExpiry {
            // On expiry, refresh the test state with the current detection
            fwTestStateMachine.update(fwDetectionStateMachine.currentState)
            view?.setSmokeCoTestState(fwTestStateMachine.currentState, true)
        }
    }

    /**
     * crossinline is needed because action runs inside the launched coroutine, where a non-local
     * return is not allowed.
     */
    private inline fun executeAfterTestExpiry(crossinline action: () -> Unit): Job {
        return presenterScope.launch {
            delay(TEST_EXPIRY_TIMER_MS)
            action()
        }
    }

    // Maps the Hub's alarm state to the detected alarm sensor state.
    private fun SensorModule.AlarmState.getAlarmDetection(): SetupSensorFwTestState.AlarmSensorState = when (this) {
        SensorModule.AlarmState.SMOKE -> SetupSensorFwTestState.AlarmSensorState.SmokeOnly
        SensorModule.AlarmState.CO -> SetupSensorFwTestState.AlarmSensorState.CoOnly
        SensorModule.AlarmState.NONE -> SetupSensorFwTestState.AlarmSensorState.NoDetection
    }

    private fun refresh() {
        fwTestStateMachine.update(fwDetectionStateMachine.currentState)
        view?.setSmokeCoTestState(fwTestStateMachine.currentState, true)
    }
}
