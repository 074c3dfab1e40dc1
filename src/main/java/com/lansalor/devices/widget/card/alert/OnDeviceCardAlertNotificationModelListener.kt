/*
 * Receives the AlertModel to show for a device card notification.
 */
package com.lansalor.devices.widget.card.alert

import com.lansalor.devices.utils.alert.AlertModel

fun interface OnDeviceCardAlertNotificationModelListener {
    fun onNotificationAlertModel(alertModel: AlertModel)
}
