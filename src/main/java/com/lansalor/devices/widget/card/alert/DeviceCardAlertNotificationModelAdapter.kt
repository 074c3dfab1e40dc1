/*
 * Maps a card alert model onto the generic AlertModel. Title becomes title, body becomes message,
 * and primary and secondary buttons become positive and negative buttons.
 */
package com.lansalor.devices.widget.card.alert

import com.lansalor.base.function.Adapter
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

class DeviceCardAlertNotificationModelAdapter :
    Adapter<DeviceCardAlertNotificationModel, AlertModel> {

    override fun convert(input: DeviceCardAlertNotificationModel): AlertModel {
        return AlertModel().apply {
            title = input.title
            message = input.body
            // When a button is absent, a placeholder with null text and a no-op click takes its
            // place, so AlertModel never receives a null button. A present button's click just
            // invokes its onClick, if set.
            positiveButton = input.primaryButton?.let { primaryButton ->
                AlertButton(primaryButton.text) { _, _ ->
                    input.primaryButton?.onClick?.invoke()
                }
            } ?: AlertButton(null) { _, _ -> }


            negativeButton = input.secondaryButton?.let { secondaryButton ->
                AlertButton(secondaryButton.text) { _, _ ->
                    input.secondaryButton?.onClick?.invoke()
                }
            } ?: AlertButton(null) { _, _ -> }
        }
    }
}
