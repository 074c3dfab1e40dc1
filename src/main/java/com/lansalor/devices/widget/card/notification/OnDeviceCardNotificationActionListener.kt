/*
 * Callback reporting a notification action together with the widget and device it came from.
 */
package com.lansalor.devices.widget.card.notification

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.widget.BaseDeviceWidget

interface OnDeviceCardNotificationActionListener {
    fun onAlertNotificationAction(action: DeviceCardNotificationAction, widget: BaseDeviceWidget, device: ArloSmartDevice)
}
