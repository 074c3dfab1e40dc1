/*
 * Declares the callback a card host implements to learn which notification action was chosen, on
 * which widget and device.
 */
package com.lansalor.app.widget.card.notification

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.widget.BaseDeviceWidget

/**
 * Device card notification action listeners.
 */
interface OnDeviceCardNotificationActionListener {
    fun onAlertNotificationAction(
        action: DeviceCardNotificationAction,
        widget: BaseDeviceWidget,
        device: ArloSmartDevice
    )
}
