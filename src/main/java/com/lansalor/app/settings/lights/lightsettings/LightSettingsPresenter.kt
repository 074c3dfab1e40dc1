/*
 * Drives a light's settings screen by turning each user change into an interactor call and then
 * showing the light's state again on the view. Every handler launches a coroutine in
 * presenterScope and starts loading. It runs the call inside runCatching and passes any failure
 * message to the view. It then calls refresh and stops loading, so a failure still ends in a
 * redraw. bind attaches this presenter as the view's action listener and draws the first state,
 * and refresh builds one LightEntryItemArgument from the device capabilities and the current
 * lightInfo fields.
 */
package com.lansalor.app.settings.lights.lightsettings

import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdateBrightnessInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdateDurationInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdateFlashInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.lights.LightInfo
import com.lansalor.logger.ArloLog
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit

/**
 * The lightInfo comes from the assisted factory for each instance, while Dagger injects the three
 * interactors. The brightness, duration, flash and pattern interactors are instead built inline
 * inside their handlers.
 */
class LightSettingsPresenter @AssistedInject constructor(
    @Assisted(LIGHT_INFO) private val lightInfo: LightInfo,
    private val setManualLightAmbientSensitivityInteractor: SetManualLightAmbientSensitivityInteractor,
    private val startRangeFinderTestInteractor: StartRangeFinderTestInteractor,
    private val stopRangeFinderTestInteractor: StopRangeFinderTestInteractor,
) : LightSettingsContract.Presenter(), LightSettingsContract.ActionListener {

    /**
     * Dagger generates the implementation; create is how callers pass the per-screen lightInfo
     * into the constructor.
     */
    @AssistedFactory
    interface LightSettingsPresenterFactory {
        fun create(@Assisted(LIGHT_INFO) lightInfo: LightInfo): LightSettingsPresenter
    }

    private companion object {

        /**
         * The same key tags the assisted parameter on both the constructor and create, so the two
         * must stay equal for Dagger to match them.
         */
        const val LIGHT_INFO = "lightInfo"
        /**
         * Converted to whole seconds when a range-finder test starts, so 5 minutes is sent as 300.
         */
        private val TEST_EXPIRATION_DURATION = 5.minutes
    }

    override fun bind(view: LightSettingsContract.View?) {
        super.bind(view)
        // From here on, view events reach the on* handlers below.
        view?.setActionListener(this)
        // Draws the current state right away; if the light reports no capabilities, nothing is
        // sent to the view.
        refresh()
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onBrightnessChanged(brightness: Int) {
        // An unchanged value is dropped before any loading, call or refresh; the other handlers
        // have no such check and always call their interactor.
        if (lightInfo.brightness == brightness) return

        presenterScope.launch {
            startLoading()
            val updateResult = runCatching {
                // The interactor takes the light and the new value in its constructor and is
                // invoked with no arguments.
                UpdateBrightnessInteractor(lightInfo, brightness).invoke()
            }
            if (updateResult.isFailure) {
                // If the exception has no message, displayError receives null.
                view?.displayError(updateResult.exceptionOrNull()?.message)
            }
            // Refresh reads lightInfo after the attempt, so the view shows whatever state the
            // light holds, whether or not the update succeeded.
            refresh()
            stopLoading()
        }
    }

    override fun onDurationChanged(duration: Int) {
        presenterScope.launch {
            startLoading()
            val updateResult = runCatching {
                UpdateDurationInteractor(lightInfo, duration).invoke()
            }
            if (updateResult.isFailure) {
                view?.displayError(updateResult.exceptionOrNull()?.message)
            }
            refresh()
            stopLoading()
        }
    }

    override fun onResetToDefaultDuration() {
        // Each link in the chain may be null, and then nothing happens; otherwise the default goes
        // through onDurationChanged and gets the same loading, error and refresh handling.
        lightInfo.getDeviceCapabilities()?.lightSetting?.duration?.default?.let { onDurationChanged(it) }
    }

    override fun onFlashSelected(flash: LightInfo.Flash) {
        presenterScope.launch {
            startLoading()
            val updateResult = runCatching {
                UpdateFlashInteractor(lightInfo, flash).invoke()
            }
            if (updateResult.isFailure) {
                view?.displayError(updateResult.exceptionOrNull()?.message)
            }
            refresh()
            stopLoading()
        }
    }

    override fun onPatternSelected(pattern: LightInfo.Pattern) {
        presenterScope.launch {
            startLoading()
            val updateResult = runCatching {
                // This interactor is built with no arguments and gets the light and the pattern at
                // invoke time.
                UpdatePatternInteractor().invoke(lightInfo, pattern)
            }
            if (updateResult.isFailure) {
                view?.displayError(updateResult.exceptionOrNull()?.message)
            }
            refresh()
            stopLoading()
        }
    }

    override fun onAlsSensitivityChanged(sensitivity: Int) {
        presenterScope.launch {
            startLoading()
            val updateResult = runCatching {
                // Unlike the earlier handlers, this failure is also logged with the device id
                // before being shown.
                setManualLightAmbientSensitivityInteractor(lightInfo, sensitivity)
            }
            if (updateResult.isFailure) {
                ArloLog.e(
                    TAG,
                    "Error while setting als sensitivity of ${lightInfo.deviceId}",
                    updateResult.exceptionOrNull()
                )
                view?.displayError(updateResult.exceptionOrNull()?.message)
            }
            refresh()
            stopLoading()
        }
    }

    /**
     * As in the other handlers, a failure here is logged and shown as an error, and refresh is
     * called. The view's own loading calls are used, not the presenter's.
     */
    override fun onRangeFinderEnabled(enabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            val updateResult = runCatching {
                if (enabled) {
                    // A start request carries the expiry in seconds, 300 here; stopping needs only
                    // the light.
                    startRangeFinderTestInteractor(lightInfo, TEST_EXPIRATION_DURATION.toInt(DurationUnit.SECONDS))
                } else {
                    stopRangeFinderTestInteractor(lightInfo)
                }
            }

            if (updateResult.isFailure) {
                ArloLog.e(
                    TAG,
                    "Error while setting the range finder state of ${lightInfo.deviceId}",
                    updateResult.exceptionOrNull()
                )
                view?.displayError(updateResult.exceptionOrNull()?.message)
            }
            refresh()
            view?.stopLoading()
        }
    }

    private fun refresh() {
        lightInfo.getDeviceCapabilities()?.let { deviceCapabilities ->
            val minBrightness = deviceCapabilities.lightOnActionBrightness.min
            val maxBrightness = deviceCapabilities.lightOnActionBrightness.max
            val availableDurations = deviceCapabilities.lightSetting.duration.values
            // A flash capability name with no matching constant is skipped.
            val availableFlashes = deviceCapabilities.lightSetting.flash.values.mapNotNull { name ->
                LightInfo.Flash.values().firstOrNull { it.name == name }
            }

            // Unlike flashes, pattern names are not filtered: valueOf throws
            // IllegalArgumentException for a name with no matching constant, so refresh throws
            // too.
            val availablePatterns = deviceCapabilities.lightSetting.color.white.pattern.values.map {
                LightInfo.Pattern.valueOf(it)
            }

            // A null sensitivity capability gives Unavailable; otherwise the light's current value
            // is paired with the capability's min and max.
            val alsSensitivity = deviceCapabilities.lightAlsSensitivity?.let {
                AlsSensitivity.Available(
                    alsSensitivity = lightInfo.alsSensitivity,
                    minAlsSensitivity = it.min,
                    maxAlsSensitivity = it.max
                )
            } ?: AlsSensitivity.Unavailable

            // Current values come from lightInfo, and the ranges and option lists come from the
            // capabilities read above.
            val args = LightEntryItemArgument(
                brightness = lightInfo.brightness,
                minBrightness = minBrightness,
                maxBrightness = maxBrightness,
                duration = lightInfo.duration,
                durationValues = availableDurations,
                colorMode = lightInfo.colorMode,
                singleColor = lightInfo.singleColor,
                flash = lightInfo.flash,
                flashOptions = availableFlashes,
                pattern = lightInfo.pattern,
                patternOptions = availablePatterns,
                alsSensitivity = alsSensitivity,
                isRangeFinderEnabled = lightInfo.isRangeFinderTestEnabled
            )

            // If no view is bound, the argument is built and then dropped.
            view?.setArgument(args)
        }
    }

    override fun onColorAction() {
        // Navigation happens only when the light has a device id and a view with a router is
        // bound.
        lightInfo.deviceId?.let { deviceId -> view?.router?.toColorSetting(deviceId) }
    }
}
