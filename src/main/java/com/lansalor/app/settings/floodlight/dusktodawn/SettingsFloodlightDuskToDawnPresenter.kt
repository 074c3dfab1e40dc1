/*
 * Runs the floodlight's ambient-light sensitivity setting. On bind, it registers itself as the
 * view's sensitivity listener and fills the control with the range and current value from the
 * device capabilities. When the user changes the value, the presenter sends it through
 * ChangeFloodlightSensitivityInteractor inside presenterScope and posts the loading state and
 * result back to the view. A reset shows the capability default and sends nothing to the device.
 * Callbacks can only arrive after bind has set the listener.
 */
package com.lansalor.app.settings.floodlight.dusktodawn

import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.lights.LightSensitivityChangedListener
import com.lansalor.app.settings.lights.SettingsDuskToDawnView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

/**
 * Presenter for camera's adjust light dusk to dawn settings
 */
class SettingsFloodlightDuskToDawnPresenter(device: CameraInfo) :
    SettingsDevicePresenter<CameraInfo, SettingsDuskToDawnView>(device),
    LightSensitivityChangedListener {

    // region Presenter
    override fun bind(view: SettingsDuskToDawnView) {
        super.bind(view)

        view.setLightSensitivityChangedListener(this)

        // If the capabilities give no sensitivity range, the control stays uninitialised and only
        // a warning is logged.
        val alsSensitivity = device.getDeviceCapabilities()?.floodlight?.alsSensitivity
        if (alsSensitivity != null) {
            val min = alsSensitivity.min
            val max = alsSensitivity.max
            // A value stored on the device takes priority over the default. For example, with a
            // range of 1..5, a default of 3 and no stored value, the control shows 3.
            val current = device.floodlight?.alsSensitivity
                ?: alsSensitivity.default
            view.initLightSensitivity(min, max, current)
        } else {
            ArloLog.w(
                TAG,
                "There is no lightAlsSensitivity for floodlight ${device.uniqueId}"
            )
        }
    }

    private fun updateLightSensitivity(value: Int) {
        presenterScope.launch {
            runCatching {
                // All view work is wrapped in post, so the loading state and results are applied
                // through the view rather than directly from the coroutine.
                getView()?.post { startLoading() }

                // runCatching sends any exception from building or invoking the interactor to
                // onFailure; on success the returned sensitivity is shown.
                ChangeFloodlightSensitivityInteractor(
                    floodlight = device,
                    sensitivity = value
                ).invoke()
            }.onSuccess { newSensitivity ->
                getView()?.post {
                    stopLoading()
                    getView()?.updateLightSensitivity(newSensitivity)
                }
            }.onFailure { error ->
                getView()?.post {
                    stopLoading()
                    displayError(error.message)
                    // On failure the control reverts to the sensitivity still stored on the
                    // device (or the capability default), not the rejected value.
                    (device.floodlight?.alsSensitivity
                        ?: device.getDeviceCapabilities()?.floodlight?.alsSensitivity?.default)
                        ?.let { getView()?.updateLightSensitivity(it) }
                }
            }
        }

    }
    // endregion

    override fun onLightSensitivityChanged(value: Int) = updateLightSensitivity(value)
    override fun onLightSensitivityReset() {
        // get initial default value
        var initialValueHasBeenFound = false
        // Reset only changes what the view shows; nothing is sent to the device here.
        getCapabilities()?.floodlight?.alsSensitivity?.default?.let { default ->
            getView()?.let { view ->
                view.updateLightSensitivity(default)
                initialValueHasBeenFound = true
            }
        }
        // The flag stays false when there is no capability default or no view is attached.
        if (!initialValueHasBeenFound) {
            ArloLog.w(
                TAG,
                "Could not find default light sensitivity for light ${device.uniqueId}"
            )
        }
    }
}
