/*
 * Notification-center input that accepts any smart device, not only a camera. Every flag defaults
 * to false, so callers pass only the flags that apply.
 */
package com.lansalor.app.settings.device.devicenotifications

import com.lansalor.devices.ArloSmartDevice

class NotificationCenterDeviceNotificationScenarioInputData(
    val device: ArloSmartDevice,
    val isShowTimeline: Boolean = false,
    val isPrivacyShutterTestMode: Boolean = false,
    val isPositionMode: Boolean = false
) : DeviceNotificationScenarioInputData()
