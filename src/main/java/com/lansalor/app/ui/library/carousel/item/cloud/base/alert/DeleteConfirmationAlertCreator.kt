/*
 * Builds a delete confirmation alert: a message, a cancel button and a delete button that runs
 * approveCallback.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.base.alert

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class DeleteConfirmationAlertCreator(resources: Resources, approveCallback: () -> Unit) : AlertCreator(DeleteConfirmationAlertModel(resources, approveCallback)) {

    /**
     * Built in the superclass constructor call, so it receives resources and the callback
     * directly.
     */
    private class DeleteConfirmationAlertModel(resources: Resources, approveCallback: () -> Unit) : AlertModel() {

        init {
            message = resources.getString(R.string.delete_confirmation_modal_title_audience_2)
            // The cancel button has a null handler.
            negativeButton = AlertButton(resources.getString(R.string.common_button_cancel), null)
            // The two click arguments are ignored; approveCallback runs only when this button is
            // pressed.
            positiveButton = AlertButton(resources.getString(R.string.common_button_delete)) { _, _ ->
                approveCallback()
            }
        }
    }
}
