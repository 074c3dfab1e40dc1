package com.lansalor.app.widget.card.alert

import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.base.function.Adapter

class DeviceCardAlertNotificationModelAdapter : Adapter<DeviceCardAlertNotificationModel, AlertModel> {
    /**
     * Both buttons are always created, even when the model has none; their text is then null and a
     * click does nothing.
     */
    override fun convert(input: DeviceCardAlertNotificationModel): AlertModel =
        AlertModel().apply {
            title = input.title
            message = input.body
            positiveButton = AlertButton(input.primaryButton?.text) { _, _ -> input.primaryButton?.onClick?.invoke() }
            negativeButton = AlertButton(input.secondaryButton?.text) { _, _ -> input.secondaryButton?.onClick?.invoke() }
        }
}
