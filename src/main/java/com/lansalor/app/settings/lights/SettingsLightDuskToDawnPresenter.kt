/*
 * Drives the dusk-to-dawn screen for one light. On bind it registers itself as the view's listener
 * and fills the control from the light's ALS sensitivity capability, closing the view if that
 * capability is absent. Slider changes and resets both go through updateLightSensitivity, which
 * runs ChangeLightSensitivityInteractor in presenterScope and posts the loading, result and error
 * handling to the view.
 */
package com.lansalor.app.settings.lights

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.lights.LightInfo
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsLightDuskToDawnPresenter(val light: LightInfo) : SettingsPresenter<SettingsDuskToDawnView>(),
    LightSensitivityChangedListener {

    //==============================================================================================
    // Override methods
    //==============================================================================================
    override fun bind(view: SettingsDuskToDawnView) {
        super.bind(view)
        view.setLightSensitivityChangedListener(this)
        light.getDeviceCapabilities()?.lightAlsSensitivity?.let {
            view.initLightSensitivity(it.min, it.max, light.alsSensitivity)
        } ?: run {
            ArloLog.e(TAG, "There is no lightAlsSensitivity for light ${light.uniqueId}")
            view.finish()
        }
    }

    //==============================================================================================
    // Implements LightSensitivityChangedListener
    //==============================================================================================
    override fun onLightSensitivityChanged(value: Int) {
        // Values below the capability minimum are raised to it: with min 10, a value of 3 sends
        // 10. If the capability is missing the floor is -1, so any value of 0 or more passes
        // unchanged.
        val minValue = light.getDeviceCapabilities()?.lightAlsSensitivity?.min ?: -1
        updateLightSensitivity(if (value < minValue) minValue else value)
    }

    override fun onLightSensitivityReset() {
        light.getDeviceCapabilities()?.lightAlsSensitivity?.let {
            // The default is sent to the device rather than set on the bar directly, so the bar
            // moves only after the device answers.
            updateLightSensitivity(it.default)
        } ?: run {
            ArloLog.e(TAG, "Could not find default light sensitivity for light ${light.uniqueId}")
        }
    }

    //==============================================================================================
    // Private methods
    //==============================================================================================
    private fun updateLightSensitivity(value: Int) {
        presenterScope.launch {
            runCatching {
                view?.post { startLoading() }
                ChangeLightSensitivityInteractor(light, value).invoke()
            }.onSuccess {
                view?.post {
                    stopLoading()
                    // Shows the value the device reported, which may differ from the one
                    // requested.
                    view?.updateLightSensitivity(it)
                }
            }.onFailure {
                view?.post {
                    stopLoading()
                    displayError(it.message)
                    // Moves the bar back to the light's stored alsSensitivity so it does not keep
                    // showing a value that was not applied.
                    view?.updateLightSensitivity(light.alsSensitivity)
                }
            }
        }
    }
}
