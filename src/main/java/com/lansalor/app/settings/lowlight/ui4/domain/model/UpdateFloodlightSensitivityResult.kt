/*
 * Reports a floodlight sensitivity update as either success with a camera info or a night-mode
 * settings error.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.camera.CameraInfo

sealed class UpdateFloodlightSensitivityResult {

    data class Success(
        val cameraInfo: CameraInfo,
    ) : UpdateFloodlightSensitivityResult()

    data class Error(
        val error: NightModeSettingsError,
    ) : UpdateFloodlightSensitivityResult()
}
