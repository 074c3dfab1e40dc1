package com.lansalor.app.widget.card.alert

import com.lansalor.app.utils.alert.AlertModel

/**
 * Receives the converted alert model to be displayed.
 */
interface OnDeviceCardAlertNotificationModelListener {
    fun onNotificationAlertModel(alertModel: AlertModel)
}
