package com.lansalor.app.settings.lowlight.ui4.utils

import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateFloodlightSensitivityInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateNightModeStateInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateSpotlightStreamingInput
import com.lansalor.app.settings.lowlight.ui4.model.NightVisionAdapterItemAction
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities

/** Colour night vision streams the spotlight in colour, otherwise in black and white. */
fun NightVisionAdapterItemAction.ColorSchemeSwitched.toInput(cameraInfo: CameraInfo) =
    UpdateSpotlightStreamingInput(
        cameraInfo = cameraInfo,
        type = if (isColorEnabled) DeviceCapabilities.SpotlightStreaming.color else DeviceCapabilities.SpotlightStreaming.bw
    )

fun Int.toUpdateFloodlightSensitivityInput(cameraInfo: CameraInfo) =
    UpdateFloodlightSensitivityInput(cameraInfo = cameraInfo, sensitivity = this)

/** Night vision on puts the spotlight in auto mode, off turns it off. */
fun Boolean.toUpdateNightModeStateInput(cameraInfo: CameraInfo) =
    UpdateNightModeStateInput(
        cameraInfo = cameraInfo,
        spotlightMode = if (this) DeviceCapabilities.SpotlightMode.auto else DeviceCapabilities.SpotlightMode.off
    )
