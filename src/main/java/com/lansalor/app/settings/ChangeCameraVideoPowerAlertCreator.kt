/*
 * Builds a confirm and cancel alert about changing the camera's power management, with title and
 * message taken from string resources and handed to the AlertCreator base class.
 */
package com.lansalor.app.settings

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class ChangeCameraVideoPowerAlertCreator(
    context: Context,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit
) : AlertCreator(ChangeCameraVideoPowerAlertModel(context, confirmCallback, cancelCallback)) {

    /**
     * The whole setup runs in init, so the model is complete before the base constructor receives
     * it; each button lambda ignores both of its arguments and only forwards to the matching
     * caller callback.
     */
    private class ChangeCameraVideoPowerAlertModel(context: Context, confirmCallback: () -> Unit, cancelCallback: () -> Unit) : AlertModel() {
        init {
            setTitle(context.getString(R.string.camera_settings_popup_title_change_power_management))
            setMessage(context.getString(R.string.camera_settings_popup_text_change_power_management))

            setPositiveButton(AlertButton(context.getString(R.string.activity_confirm)) { _, _ ->
                confirmCallback()
            })

            setNegativeButton(AlertButton(context.getString(R.string.activity_cancel)) { _, _ ->
                cancelCallback()
            })
        }
    }
}
