/*
 * Holds the same inputs as the critical camera widget variant plus a timeline flag, and is used to
 * pick non-critical camera widget notifications.
 */
package com.lansalor.app.settings.device.devicenotifications

import com.lansalor.devices.camera.CameraInfo

class CameraWidgetDeviceNonCriticalNotificationScenarioInputData(
    val camera: CameraInfo,
    val isShowTimeline: Boolean,
    val isPrivacyShutterTestMode: Boolean,
    val isPositionMode: Boolean
) : DeviceNotificationScenarioInputData()
