/*
 * Builds an alert asking whether to delete device zones again. The private model sets a fixed
 * title and message, and the creator is constructed from it. Only the delete button calls back to
 * the caller.
 */
package com.lansalor.app.settings.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class RepeatDeleteDeviceZonesAlertCreator(
    context: Context,
    confirmCallback: () -> Unit
) : AlertCreator(RepeatDeleteDeviceZonesAlertModel(context, confirmCallback)) {

    private class RepeatDeleteDeviceZonesAlertModel(
        context: Context,
        confirmCallback: () -> Unit
    ) : AlertModel() {

        init {
            setTitle(context.getString(R.string.repeatDeleteZonesTitle))
            setMessage(context.getString(R.string.repeatDeleteZonesMessage))
            // Only this button runs confirmCallback; its two listener arguments are ignored.
            setPositiveButton(AlertButton(context.getString(R.string.deleteButtonText)) { _, _ ->
                confirmCallback()
            })
            // Cancel has a null listener, so closing this way calls nothing back.
            setNegativeButton(AlertButton(context.getString(R.string.button_cancel), null))
        }
    }
}
