/*
 * Builds the confirmation alert shown before APN settings are changed and hands it to
 * AlertCreator. The nested private model fills in the title, a message formatted with a second
 * string resource, and an OK and a Cancel button. Only OK runs the caller's onPositiveAction.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.apn.alert

import android.content.Context
import android.content.DialogInterface

import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class SettingsSecurityHubChangeApnSettingsAlertCreator(
    context: Context,
    onPositiveAction: () -> Unit
) : AlertCreator(
    SettingsSecurityHubChangeApnSettingsAlertModel(
        onPositiveAction = onPositiveAction,
        context = context
    )
) {

    private class SettingsSecurityHubChangeApnSettingsAlertModel(
        onPositiveAction: () -> Unit,
        context: Context) : AlertModel() {

        init {
            setTitle(context.getString(R.string.system_settings_lte_camera_dialog_change_apn_title))
            // The inner getString result fills the format argument of the outer message string.
            setMessage(
                context.getString(
                    R.string.maple_battery_box_apn_notification_desc,
                    context.getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8)
                )
            )
            setPositiveButton(AlertButton(
                context.getString(R.string.ok_text),
                DialogInterface.OnClickListener { _, _ -> onPositiveAction() }
            ))

            // Cancel gets a null listener, so choosing it never reaches onPositiveAction.
            setNegativeButton(AlertButton(
                context.getString(R.string.cancel_text),
                null
            ))
        }
    }

}
