package com.lansalor.app.utils.device.privacyshutter

import com.lansalor.devices.camera.CameraInfo

/**
 * True when the camera has a privacy shutter and it is closed; a camera without one is never
 * closed.
 */
fun CameraInfo.isPrivacyShutterClosed(): Boolean =
    hasPrivacyShutter() && !propertiesData.isPrivacyShutterOpen
