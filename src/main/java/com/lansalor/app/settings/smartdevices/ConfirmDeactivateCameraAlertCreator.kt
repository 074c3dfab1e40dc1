/*
 * Builds the confirmation dialog shown before a camera is deactivated. The nested model is created
 * inside the superclass constructor call, so its message and buttons are set as soon as the
 * creator exists.
 */
package com.lansalor.app.settings.smartdevices

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class ConfirmDeactivateCameraAlertCreator(
    resources: Resources,
    confirmCallback: () -> Unit
) : AlertCreator(ConfirmDeactivateCameraAlertModel(resources, confirmCallback)) {

    class ConfirmDeactivateCameraAlertModel(
        resources: Resources,
        confirmCallback: () -> Unit
    ) : AlertModel() {
        init {
            message = resources.getString(R.string.settings_manage_arlo_smart_dialog_warn_deactivate)
            // The listener ignores both arguments and only runs the confirm callback.
            positiveButton = AlertButton(resources.getString(R.string.common_alert_deactivate_caption)) { _, _ ->
                confirmCallback.invoke()
            }
            // Cancel has a null listener, so it runs no code of its own.
            negativeButton = AlertButton(resources.getString(R.string.common_action_caption_cancel), null)
        }
    }
}
