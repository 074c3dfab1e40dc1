/*
 * Builds a delete-confirmation alert. A nested AlertModel fills in its message and both buttons
 * from string resources when it is constructed, and the creator passes that model to its
 * AlertCreator superclass.
 */
package com.lansalor.app.settings.callafriend

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class DeleteContactAlertCreator(resources: Resources, confirmCallback: () -> Unit) : AlertCreator(
    DeleteContactAlertModel(
        resources = resources,
        confirmCallback = confirmCallback,
    )
) {

    class DeleteContactAlertModel(
        resources: Resources,
        confirmCallback: () -> Unit
    ) : AlertModel() {
        init {
            message = resources.getString(R.string.settings_nsp_caf_dialog_title_confirm_delete_contact)
            // Only the delete button runs confirmCallback, and the two listener arguments are
            // ignored.
            positiveButton = AlertButton(
                resources.getString(R.string.common_delete),
                { _, _ -> confirmCallback() }
            )
            // The cancel button has a null listener, so it runs no code of its own.
            negativeButton = AlertButton(
                resources.getString(R.string.common_cancel),
                null
            )
        }
    }
}
