/*
 * Turns a device card alert model into an AlertModel by copying the title and body and wrapping
 * each button's title and action.
 */
package com.lansalor.app.widget.card.alert

import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.base.function.Adapter

class DeviceCardAlertNotificationModelAdapter : Adapter<DeviceCardAlertNotificationModel, AlertModel> {
    override fun convert(input: DeviceCardAlertNotificationModel): AlertModel =
        AlertModel().apply {
            title = input.title
            message = input.body
            // A button is built even when the source button is null. Its title is then null and
            // pressing it does nothing, because both reads use safe calls.
            positiveButton = AlertButton(input.primaryButton?.title) { _, _ -> input.primaryButton?.action?.invoke() }
            negativeButton = AlertButton(input.secondaryButton?.title) { _, _ -> input.secondaryButton?.action?.invoke() }
        }
}
