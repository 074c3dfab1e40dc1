/*
 * Drives the tilt sensor calibration step. When the view becomes visible, it resets the sensor
 * module's calibration state, sends a Closed calibration request through the hub, and listens for
 * device notifications. Pressing Next finishes at once if the state is already Close. Otherwise it
 * shows loading and starts a 10-second timer. A Close notification that arrives while that timer
 * is active hides loading and finishes the step. A timeout hides loading and raises timerCount, so
 * the next Next press resends the request before restarting the timer.
 */
package com.lansalor.app.setup.security.sensor.tilt.sync

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.sensor.tilt.calibrate.SetSensorCalibrationInteractor
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.sensor.tilt.calibrate.SensorCalibrationState
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetupSensorTiltSyncPresenter(
    val securityHub: GatewayArloSmartDevice,
    val sensorInfo: SensorInfo,
    val setupSensorType: SetupSensorType,
    val setupFlow: SetupFlow
) : SetupBasePresenter<SetupBaseView>() {

    /**
     * 10000 ms, so the step waits 10 seconds for a Close notification after Next.
     */
    private val CALIBRATION_TIMEOUT_MS = 10000L
    /**
     * Holds a job only while a Next press is waiting for confirmation. It is cleared on timeout or
     * when the view becomes invisible.
     */
    var timerJob: Job? = null
    /**
     * Counts timeouts since the view last became visible. Any value above zero makes onNextAction
     * resend the calibration request.
     */
    var timerCount = 0

    override fun onViewVisible() {
        execute {
            sensorInfo.sensorModule?.resetCalibrationState()
            SetSensorCalibrationInteractor(
                SensorCalibrationState.Closed,
                securityHub,
                sensorInfo
            )()
        }
        sensorInfo.executeOnDeviceNotification {
            when (sensorInfo.sensorModule?.calibrateState) {
                SensorModule.CalibrateState.Close -> {
                    ArloLog.d(getTAG(), "CalibrateState close success")
                    // A Close that arrives with no running timer is only logged. In that case, the
                    // next Next press finishes through the state check in onNextAction.
                    timerJob?.let {
                        if (it.isActive) {
                            view?.setLoading(false)
                            view?.finish()
                        }
                    }
                }

                SensorModule.CalibrateState.Open -> {
                    ArloLog.d(getTAG(), "Unexpected CalibrationState: ${sensorInfo.sensorModule?.calibrateState}")
                }

                else -> {
                    ArloLog.d(getTAG(), "Unrecognized calibration state: ${sensorInfo.sensorModule?.calibrateState} ")
                }
            }
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        timerJob?.cancel()
        timerJob = null
        // Resetting means the next visible period starts fresh, and its first Next press only
        // starts the timer.
        timerCount = 0
    }

    override fun onNextAction() {
        // If Close was already reported before the tap, the step finishes with no loading or
        // timer.
        if (sensorInfo.sensorModule.calibrateState == SensorModule.CalibrateState.Close) {
            view?.finish()
        } else {
            view?.setLoading(true)
            // For example, the first Next press starts the timer and it times out, so timerCount
            // becomes 1. The second Next press then resends Closed and starts a new timer.
            if (timerCount > 0) {
                execute {
                    sensorInfo.sensorModule?.resetCalibrationState()
                    SetSensorCalibrationInteractor(
                        SensorCalibrationState.Closed,
                        securityHub,
                        sensorInfo
                    )()
                    startTimer()
                }
            } else {
                startTimer()
            }
        }
    }

    override fun onSecondaryAction() {
        setupFlow.flowHandler.onSecondaryAction()
    }

    // Stops the loading state if no close confirmation arrives within the timeout
    private fun startTimer() {
        // The delay runs off the main thread, and the view update and state changes switch to
        // Main. If the job is cancelled during the delay, that block never runs.
        timerJob = presenterScope.launch(Dispatchers.Default) {
            delay(CALIBRATION_TIMEOUT_MS)
            withContext(Dispatchers.Main) {
                view?.setLoading(false)
                // Clearing timerJob means any later Close notification no longer finishes the step
                // by itself.
                timerCount++
                timerJob = null
            }
        }
    }
}
