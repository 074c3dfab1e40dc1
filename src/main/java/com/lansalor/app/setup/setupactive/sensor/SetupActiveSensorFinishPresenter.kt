/*
 * Clears the sensor setupActive and profile setupActive flags through interactors when the
 * setup-finish screen is shown or left. onViewVisible resets the flags on the single sensor it was
 * given. onNextAction and onSecondaryAction go through executeWithSetupActiveUpdates, which resets
 * the flags on the recently onboarded sensors and then runs a follow-up on the main thread. All
 * background work shares one IO scope, and onViewInvisible cancels whatever is still running in
 * it.
 */
package com.lansalor.app.setup.setupactive.sensor

import com.lansalor.app.data.setup.devices.SetSetupActiveSensorInteractor
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileSetupActiveInteractor
import com.lansalor.app.setup.setupactive.SetupActiveFinishContract
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.sensor.typeselection.AccessTiltBased
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resets the sensor's setupActive flags to false when setup finishes.
 */
class SetupActiveSensorFinishPresenter(
    private val setupFlow: SecuritySensorSetupFlow,
    private val setupFlowState: SetupFlowState,
    private val sensorInfo: SensorInfo,
    private val securityHub: SecurityHub,
    private val setupSensorType: SetupSensorType?
) : SetupActiveFinishContract.Presenter() {

    /**
     * Only this scope's children are ever cancelled, never the scope itself, so new work can still
     * be launched after onViewInvisible.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private fun isSetupActive(): Boolean = sensorInfo.sensorModule?.isSetupActive ?: false

    private fun isProfileSetupActive(): Boolean = sensorInfo.sensorModule?.profile?.setupActive ?: false

    override fun onViewVisible() {
        val sensorType = setupSensorType ?: return
        // Tilt-based access sensors leave their flags untouched until calibration has been done.
        if (sensorType is AccessTiltBased && !setupFlow.isSensorCalibrated) {
            return
        } else if (!isProfileSetupActive() || setupFlowState !is SetupFlowState.ProfileChange) {
            if (setupFlow.selectedSecurityDevice == null) return
        }

        view?.setLoading(true)
        scope.launch {
            try {
                // coroutineScope waits for both jobs, and a failure in one cancels the other and
                // reaches the catch, so loading is still switched off.
                coroutineScope {
                    // A flag that is already false gets a null job and no call, and the two resets
                    // run at the same time.
                    val setupActiveJob = if (isSetupActive()) {
                        async { SetSetupActiveSensorInteractor(false, securityHub, sensorInfo)() }
                    } else {
                        null
                    }

                    val profileSetupActiveJob = if (isProfileSetupActive()) {
                        async { SetSensorProfileSetupActiveInteractor(securityHub, sensorInfo, false)() }
                    } else {
                        null
                    }

                    setupActiveJob?.await()
                    profileSetupActiveJob?.await()
                }
            } catch (e: Exception) {
                ArloLog.e(this.TAG, "Error resetting setupActive flags", e)
            }

            // The launch runs on IO, so the view is touched only after switching to Main.
            withContext(Dispatchers.Main) {
                view?.setLoading(false)
            }
        }
    }

    override fun onNextAction() {

        // With no sensor type, or an uncalibrated tilt sensor, the screen closes without any flag
        // changes.
        if (setupSensorType == null || (setupSensorType is AccessTiltBased && !setupFlow.isSensorCalibrated)) {
            view?.finish()
            return
        }

        // Only these three flow states are handled, and any other state throws.
        when (setupFlowState) {
            is SetupFlowState.ProfileChange -> {
                // Set setupActive to false
                executeWithProgress {
                    if (isProfileSetupActive()) {
                        SetSensorProfileSetupActiveInteractor(securityHub, sensorInfo, false)()
                    }
                }
                view?.finish()
            }
            is SetupFlowState.InitialSetup, is SetupFlowState.OnboardingResume -> {

                // With no selected device, the recently onboarded sensors are reset before
                // finishing. Otherwise the screen closes at once.
                if (setupFlow.selectedSecurityDevice == null) {
                    executeWithSetupActiveUpdates {
                        view?.finish()
                    }
                } else {
                    view?.finish()
                }

            }
            else -> {
                throw IllegalStateException("$setupFlowState not supported.")
            }
        }
    }

    override fun onSecondaryAction() {
        executeWithSetupActiveUpdates {
            setupFlow.flowHandler.onSecondaryAction()
        }
    }

    override fun onViewInvisible() {
        // This cancels pending resets, which may leave some flags still set.
        scope.coroutineContext.cancelChildren()
        view?.setLoading(false)
    }

    private fun executeWithSetupActiveUpdates(block: () -> Unit) {

        // The sensor list is read on the calling thread, before the coroutine starts.
        val recentlyAddedSensors = setupFlow.getRecentlyOnboardedDevices(SensorInfo::class.java)

        view?.setLoading(true)
        scope.launch {
            try {
                coroutineScope {
                    // Sensors are handled one after another, with each sensor's two resets running
                    // at the same time.
                    recentlyAddedSensors.forEach {
                        val setupActiveJob = if (it.sensorModule?.isSetupActive ?: false) {
                            async { SetSetupActiveSensorInteractor(false, it.parent as SecurityHub, it)() }
                        } else {
                            null
                        }

                        val profileSetupActiveJob = if (it.sensorModule?.profile?.setupActive ?: false) {
                            async { SetSensorProfileSetupActiveInteractor(it.parent as SecurityHub, it, false)() }
                        } else {
                            null
                        }

                        setupActiveJob?.await()
                        profileSetupActiveJob?.await()
                    }
                }
            } catch (e: Exception) {
                // One failure skips the remaining sensors, but block still runs afterwards.
                ArloLog.e(this.TAG, "Error refreshing paired and synced security devices", e)
            }

            withContext(Dispatchers.Main) {
                view?.setLoading(false)
                // block runs even after a failed reset. If onViewInvisible cancelled the coroutine
                // first, withContext throws and block does not run.
                block()
            }
        }
    }
}
