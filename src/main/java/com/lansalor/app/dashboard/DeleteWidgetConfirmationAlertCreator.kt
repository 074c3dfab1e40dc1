package com.lansalor.app.dashboard

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

/**
 * A simple alert creator that displays a confirmation dialog before deleting a deletable widget.
 */
class DeleteWidgetConfirmationAlertCreator(
    resources: Resources,
    deleteCallback: () -> Unit
) : AlertCreator(DeleteConfirmationAlertModel(resources, deleteCallback)) {

    /**
     * A simple alert model that displays DELETE and CANCEL buttons, a message and
     * awaits a callback for the delete function.
     */
    private class DeleteConfirmationAlertModel(
        resources: Resources,
        deleteCallback: () -> Unit
    ) : AlertModel() {
        /**
         * Delete is the negative button and Cancel the positive one. Only Delete's click calls
         * deleteCallback, because Cancel has no listener.
         */
        init {
            message = resources.getString(R.string.ac8e5dc2af66d5169b2b841b26d752312)
            // uppercase() ignores the device locale, so both labels are upper-cased the same way
            // everywhere.
            negativeButton = AlertButton(
                resources.getString(R.string.activity_delete).uppercase(),
                { _, _ -> deleteCallback() })
            positiveButton = AlertButton(resources.getString(R.string.activity_cancel).uppercase(), null)
        }
    }
}
