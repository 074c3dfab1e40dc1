/*
 * Input for picking critical notifications on a camera widget: the camera, plus flags for
 * privacy-shutter test mode and position mode.
 */
package com.lansalor.app.settings.device.devicenotifications

import com.lansalor.devices.camera.CameraInfo

class CameraWidgetDeviceCriticalNotificationScenarioInputData(
    val camera: CameraInfo,
    val isPrivacyShutterTestMode: Boolean,
    val isPositionMode: Boolean
) : DeviceNotificationScenarioInputData()
