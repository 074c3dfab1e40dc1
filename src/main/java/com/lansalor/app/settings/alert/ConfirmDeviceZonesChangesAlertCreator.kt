/*
 * Builds an alert that asks the user to confirm or undo changes to device zones. The private model
 * fills in the title, the caller's message and two buttons in its init block. The creator is
 * constructed from that model. Each button only forwards to the callback that was passed in.
 */
package com.lansalor.app.settings.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class ConfirmDeviceZonesChangesAlertCreator(
    context: Context,
    messageText: String,
    confirmCallback: () -> Unit,
    undoCallback: () -> Unit
) : AlertCreator(
    ConfirmDeviceZonesChangesAlertModel(
        context, messageText, confirmCallback, undoCallback
    )
) {

    private class ConfirmDeviceZonesChangesAlertModel(
        context: Context,
        messageText: String,
        confirmCallback: () -> Unit,
        undoCallback: () -> Unit
    ) : AlertModel() {

        init {
            setTitle(context.getString(R.string.confirmZonesChangesTitle))
            setMessage(messageText)
            // Cancel and outside-touch cancel are both turned off, leaving the confirm and undo
            // buttons as the way out of the dialog.
            setCancelable(false)
            setCancelableOnTouchOutside(false)
            // Both listener arguments are ignored; pressing the button just runs confirmCallback.
            setPositiveButton(
                AlertButton(context.getString(R.string.confirmButtonText)) { _, _ ->
                    confirmCallback()
                })
            // Undo runs undoCallback, so the caller decides how to roll the zone changes back.
            setNegativeButton(
                AlertButton(context.getString(R.string.undoButtonText)) { _, _ ->
                    undoCallback()
                })
        }
    }
}
