/*
 * Callback interface that hands an AlertModel to its implementer.
 */
package com.lansalor.app.widget.card.alert

import com.lansalor.devices.utils.alert.AlertModel

interface OnDeviceCardAlertNotificationModelListener {
    fun onNotificationAlertModel(alertModel: AlertModel)
}
