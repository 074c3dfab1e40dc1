/*
 * Carries the camera and the requested spotlight streaming type for a streaming update.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities

data class UpdateSpotlightStreamingInput(
    val cameraInfo: CameraInfo,
    val type: DeviceCapabilities.SpotlightStreaming,
)
