/*
 * Drives the LED settings screen for one camera by rendering rows from the camera's stored
 * properties and capabilities and applying each toggle through an update interactor. bind
 * registers the presenter as the view's action listener and renders once, and unbind clears that
 * listener first. Each toggle runs in presenterScope between startLoading and stopLoading. Both
 * success and failure end by re-rendering from the camera's stored properties, so a failed change
 * shows the last stored state again.
 */
package com.lansalor.app.settings.indicatorled

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import kotlinx.coroutines.launch

/**
 * Presenter
 */
class SettingsCameraLedMigratedPresenter(
    // Camera info
    private val cameraInfo: CameraInfo,
) : SettingsCameraLedMigratedContract.Presenter(),       // Contract provided functions.
    SettingsCameraLedMigratedContract.ActionListener {               // Contract actions.

    override fun bind(view: SettingsCameraLedMigratedContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
        updateView()
    }

    // Update charge indicator LED state.
    override fun onChargeNotificationLedEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            startLoading()
            runCatching {
                UpdateChargeNotificationLedEnableInteractor(cameraInfo, isEnabled).invoke()
            }.onSuccess {
                // Only this handler writes the interactor's result back into propertiesData; the
                // other two handlers re-render without changing it in this class.
                cameraInfo.propertiesData.chargeNotificationLedEnabled = it
                updateView()
            }.onFailure {
                displayError(it.message)
                updateView()
            }
            stopLoading()
        }
    }

    // Update status light state.
    override fun onStatusLightEnabled(isStatusLightEnabled: Boolean, isLowBatteryLedEnabled: Boolean) {
        presenterScope.launch {
            startLoading()
            runCatching {
                UpdateStatusLightEnableInteractor(cameraInfo, isStatusLightEnabled, isLowBatteryLedEnabled).invoke()
            }.onSuccess {
                updateView()
            }.onFailure {
                updateView()
                displayError(it.message)
            }
            stopLoading()
        }
    }

    // Update low battery LED state.
    override fun onLowBatteryLedEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            startLoading()
            runCatching {
                UpdateLowBatteryLedEnableInteractor(cameraInfo, isEnabled).invoke()
            }.onSuccess {
                updateView()
            }.onFailure {
                updateView()
                displayError(it.message)
            }
            stopLoading()
        }
    }

    override fun unbind() {
        // Cleared before super.unbind so getView still returns the view; any later toggle
        // callbacks then find no listener.
        getView()?.setActionListener(null)
        super.unbind()
    }

    /**
     * Pushes the LED states supported by the camera from its properties to the view.
     */
    private fun updateView() {
        // When the capabilities are null, the charge row is skipped, and the status light row is
        // skipped too unless the camera is LTE.
        val deviceCapabilityMap = cameraInfo.getDeviceCapabilities()

        // Update Charge indicator LED
        if (deviceCapabilityMap?.powerSource?.hasChargeFullIndicator() == true) {
            getView()?.setChargeNotificationLedEnabled(cameraInfo.propertiesData.chargeNotificationLedEnabled)
        }

        // Update status light
        val hasShutter = deviceCapabilityMap?.hasPrivacyShutter() == true
        // LTE cameras get a status light row even without the status light capability. LTE and
        // GoV2 cameras read isStatusLedEnabled, while others read idleLedEnable. The subtitle is
        // requested only when the camera has no privacy shutter.
        if ((deviceCapabilityMap?.hasStatusLight() == true) || DeviceModelUtils.isLte(cameraInfo)) {
            if (DeviceModelUtils.isLte(cameraInfo) || DeviceModelUtils.isGoV2(cameraInfo)) {
                // when it's LTE devices, and Go devices
                getView()?.setStatusLightEnabled(isEnabled = cameraInfo.propertiesData.isStatusLedEnabled, hasDescription = !hasShutter)
            } else {
                getView()?.setStatusLightEnabled(isEnabled = cameraInfo.propertiesData.idleLedEnable, hasDescription = !hasShutter)
            }
        }

        // Update low battery LED for BabyCam
        if (DeviceModelUtils.isBabyCam(cameraInfo)) {
            getView()?.setLowBatteryLedEnabled(cameraInfo.propertiesData.isLowBatteryLedEnabled)
        }
    }
}
