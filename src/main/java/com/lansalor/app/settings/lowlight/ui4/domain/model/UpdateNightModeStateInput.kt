/*
 * Carries the camera and the spotlight mode requested for a night-mode state update.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities

data class UpdateNightModeStateInput(
    val cameraInfo: CameraInfo,
    val spotlightMode: DeviceCapabilities.SpotlightMode,
)
