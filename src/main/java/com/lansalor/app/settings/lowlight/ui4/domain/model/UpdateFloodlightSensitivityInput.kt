/*
 * Carries the camera and requested floodlight sensitivity for an update.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.camera.CameraInfo

data class UpdateFloodlightSensitivityInput(
    val cameraInfo: CameraInfo,
    val sensitivity: Int,
)
