/*
 * Runs the tilt sensor's "open" calibration step. Asking for calibration sends an open-state
 * request through SetSensorCalibrationInteractor and starts a timeout. A device notification
 * reporting Open while that timeout runs marks the flow calibrated and closes the screen. timerJob
 * links the two paths, since a live job means a request is pending. onViewVisible must run before
 * onNextAction so the listener is registered, and hiding the view cancels the wait.
 */
package com.lansalor.app.setup.security.sensor.tilt.calibrate

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.base.utils.extension.any.TAG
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

class SetupSensorTiltCalibrateOpenPresenter (val setupSensorType: SetupSensorType,
                                             val setupFlow: SecuritySensorSetupFlow,
                                             val sensorInfo: SensorInfo,
                                             val securityHub: GatewayArloSmartDevice) : SetupBasePresenter<SetupBaseView>() {
    /**
     * The screen waits 10 seconds before giving up, and that timeout path closes it without
     * setting isSensorCalibrated.
     */
    private val CALIBRATION_TIMEOUT_MS = 10000L
    private var timerJob: Job? = null

    override fun onViewVisible() {
        sensorInfo.sensorModule?.resetCalibrationState()
        sensorInfo.executeOnDeviceNotification {
            when (sensorInfo.sensorModule?.calibrateState) {
                SensorModule.CalibrateState.Open -> {
                    ArloLog.d(TAG, "CalibrateState open success")
                    // An Open report counts only while a request is pending; reports before
                    // onNextAction, or after the timeout or a hide, are only logged.
                    if (timerJob?.isActive == true) {
                        setupFlow.isSensorCalibrated = true
                        view?.setLoading(false)
                        view?.finish()
                    }
                }
                SensorModule.CalibrateState.Close -> {
                    ArloLog.d(TAG, "Unexpected CalibrateState: " + sensorInfo.sensorModule?.calibrateState)
                }
                else -> {
                    ArloLog.d(TAG, "Unrecognized CalibrateState: " + sensorInfo.sensorModule?.calibrateState + " ")
                }
            }
        }
    }

    override fun onNextAction() {
        // When Open is already known, no request is sent and the step completes at once.
        if (sensorInfo.sensorModule.calibrateState == SensorModule.CalibrateState.Open) {
            setupFlow.isSensorCalibrated = true
            view?.finish()
            return
        }
        view?.setLoading(true)
        // The state is reset before the request, and the timer starts only after the interactor
        // call returns.
        execute {
            sensorInfo.sensorModule?.resetCalibrationState()
            SetSensorCalibrationInteractor(SensorCalibrationState.Open, securityHub, sensorInfo).invoke()
            startTimer()
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancelling here stops the timeout from finishing a hidden screen and makes later Open
        // notifications be ignored.
        timerJob?.cancel()
        timerJob = null
    }

    // Closes the screen if the sensor hasn't reported the open state before the timeout.
    private fun startTimer() {
        timerJob = presenterScope.launch(Dispatchers.Default) {
            delay(CALIBRATION_TIMEOUT_MS)
            withContext(Dispatchers.Main) {
                view?.setLoading(false)
                // Clearing the job before finishing keeps a late Open notification from marking
                // the sensor calibrated after the timeout.
                timerJob = null
                view?.finish()
            }
        }
    }
}
