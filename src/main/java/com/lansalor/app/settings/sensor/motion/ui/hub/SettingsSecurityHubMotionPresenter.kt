/*
 * Presents and edits a security hub's motion-sensor settings on a motion settings screen. When the
 * view becomes visible, it loads the settings and keeps them in the motion field. The user's
 * toggles copy that value with one flag changed and send it through the update interactor. After
 * each load or update the view is redrawn from the field. Pet sense controls are used only when
 * the lazily computed pet sense check says the hub supports it.
 */
package com.lansalor.app.settings.sensor.motion.ui.hub

import com.lansalor.app.settings.motiontest.domain.interactor.hub.GetMotionSettingInteractorFactory
import com.lansalor.app.settings.motiontest.domain.interactor.hub.UpdateHubMotionSettingsInteractorFactory
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.settings.sensor.motion.ui.SettingsProfileMotionContract
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.IsPetSenseAvailableInteractor
import kotlinx.coroutines.launch

class SettingsSecurityHubMotionPresenter(
    private val securityHub: SecurityHub,
    private val getMotionSettingInteractorFactory: GetMotionSettingInteractorFactory,
    private val updateHubMotionSettingsInteractorFactory: UpdateHubMotionSettingsInteractorFactory,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
) : SettingsProfileMotionContract.Presenter(), SettingsProfileMotionContract.ActionListener {

    /**
     * Stays null until onViewVisible has loaded a value. While it is null, the pet sense and
     * sensitivity actions do nothing.
     */
    private var motion: SensorModule.Motion? = null

    /**
     * Runs at most once and the result is cached. A missing deviceId or any thrown error is logged
     * and counts as false for the rest of this presenter's life.
     */
    private val petSenseAvailableLazy = lazy {
        runCatching {
            IsPetSenseAvailableInteractor(
                deviceId = requireNotNull(securityHub.deviceId),
                deviceCapabilitiesProvider = deviceCapabilitiesProvider,
            ).invoke()
        }
            .onFailure {
                ArloLog.e(TAG, "Failing to get pet sense availability $it")
            }
            .getOrDefault(false)
    }

    override fun bind(view: SettingsProfileMotionContract.View?) {
        super.bind(view)
        // Registers this presenter so that the view's user actions reach the overrides below.
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        getView()?.setVirtualSensor(true)

        executeWithProgressAndRefreshUi {
            // Falls back to the hub's cached motion settings when the request fails
            motion = runCatching { getMotionSettingInteractorFactory.create(securityHub).invoke() }
                .onFailure { ArloLog.w(TAG, "Error during getting motion settings. Error $it") }
                .getOrDefault(securityHub.motion)

            getView()?.setPetSenseAvailable(isPetSenseAvailable())
            // Sets the sensitivity here as well, although the refresh that follows also sets it
            // from the same field.
            motion?.let { getView()?.setMotionDetectionSensitivity(it.sensitivity) }

        }
    }

    private fun isPetSenseAvailable() = petSenseAvailableLazy.value

    override fun onMotionLedEnabled(isEnabled: Boolean) {
        // Throws IllegalStateException on every call.
        error("Motion LED enabling not available for this device")
    }

    override fun onPetSenseEnabled(isEnabled: Boolean) {
        if (isPetSenseAvailable()) {
            motion?.let { motion ->
                executeWithProgressAndRefreshUi {
                    updateHubMotionSettingsInteractorFactory.create(
                        securityHub,
                        motion.copy(pet = isEnabled)
                    ).invoke()
                    // The field is updated only after the update call returns. If the call throws,
                    // the refresh shows the old value again.
                    this.motion = motion.copy(pet = isEnabled)
                }
            }
        }
    }

    override fun onMotionDetectionSensitivity() {
        motion?.let {
            motion ->
            executeWithProgress {
                // Sends the current settings with test set to true, then opens the firmware test
                // page. The stored motion field is not changed.
                updateHubMotionSettingsInteractorFactory.create(
                    securityHub,
                    motion.copy(test = true)
                ).invoke()
                view?.router?.toSensorSettingsFwTestPage(
                    requireNotNull(securityHub.uniqueId),
                    SettingsSensorFwTestType.Motion,
                    true
                )
            }
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // Starts from the hub's own motion value, not the field, so nothing happens when the hub
        // has none. The field then takes the hub value with only mode changed.
        securityHub.motion?.let { motion ->
            executeWithProgressAndRefreshUi {
                updateHubMotionSettingsInteractorFactory.create(
                    securityHub,
                    motion.copy(mode = isEnabled),
                ).invoke()
                this.motion = motion.copy(mode = isEnabled)
            }
        }
    }

    override fun onLearnMore() {
        throw NotImplementedError("Learn more KB article not implemented for Security Hubs")
    }

    /**
     * Shows loading, runs the block, and logs any Exception and shows its message. It then redraws
     * from the motion field whether the block succeeded or failed, and finally hides loading.
     */
    private fun executeWithProgressAndRefreshUi(block: suspend () -> Unit) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                block()
            } catch (ex: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", ex)
                view?.displayError(ex.message)
            }
            refresh(motion)
            getView()?.stopLoading()
        }
    }

    private fun refresh(motion: SensorModule.Motion?) {
        view?.let { view ->
            motion?.let { motion ->
                view.setDetectionEnabled(motion.mode)
                view.setMotionDetectionSensitivity(motion.sensitivity)
                // The sensitivity control is visible only while detection is on. For example, mode
                // false hides it.
                view.setMotionDetectionSensitivityVisibility(motion.mode)
                // Leaves the pet sense control untouched when the hub lacks support.
                if (isPetSenseAvailable()) {
                    view.setPetSense(motion.pet)
                }
            }
        }
    }
}
