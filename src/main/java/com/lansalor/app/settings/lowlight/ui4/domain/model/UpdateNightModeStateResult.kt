/*
 * Reports a night-mode state update as success carrying camera info, or failure carrying a
 * NightModeSettingsError.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.camera.CameraInfo

sealed class UpdateNightModeStateResult {

    data class Success(
        val cameraInfo: CameraInfo,
    ) : UpdateNightModeStateResult()

    data class Error(
        val error: NightModeSettingsError,
    ) : UpdateNightModeStateResult()
}
