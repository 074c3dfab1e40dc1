/*
 * Supplies the night-vision view model with the camera, the fragment's shared action handler and
 * fresh implementations of the spotlight-streaming, night-mode and floodlight-sensitivity update
 * interactors.
 */
package com.lansalor.app.settings.lowlight.ui4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateFloodlightSensitivityInteractor
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateNightModeStateInteractor
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateSpotlightStreamingInteractor
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl.UpdateFloodlightSensitivityInteractorImpl
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl.UpdateNightModeStateInteractorImpl
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl.UpdateSpotlightStreamingInteractorImpl
import com.lansalor.devices.camera.CameraInfo

class SettingsNightVisionViewModelFactory(
        private val cameraInfo: CameraInfo,
        private val itemActionHandler: SettingsNightVisionActionHandler
) : ViewModelProvider.Factory {

    /**
     * Any requested class the view model can be assigned to gets a new instance; the unchecked
     * cast holds because isAssignableFrom proved it is a T, so asking for ViewModel itself also
     * succeeds.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SettingsUi4CameraNightVisionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SettingsUi4CameraNightVisionViewModel(
                    cameraInfo,
                    itemActionHandler,
                    UpdateSpotlightStreamingInteractorImpl() as UpdateSpotlightStreamingInteractor,
                    UpdateNightModeStateInteractorImpl() as UpdateNightModeStateInteractor,
                    UpdateFloodlightSensitivityInteractorImpl() as UpdateFloodlightSensitivityInteractor
            ) as T

        } else {
            // Any other request fails at once rather than returning a view model of the wrong
            // type.
            throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
        }
    }
}
