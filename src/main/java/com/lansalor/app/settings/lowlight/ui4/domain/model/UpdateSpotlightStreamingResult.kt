/*
 * Carries the outcome of a spotlight streaming update: either the updated CameraInfo or a
 * NightModeSettingsError.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.camera.CameraInfo

sealed class UpdateSpotlightStreamingResult {
    data class Success(val cameraInfo: CameraInfo) : UpdateSpotlightStreamingResult()
    data class Error(val error: NightModeSettingsError) : UpdateSpotlightStreamingResult()
}
