/*
 * Builds the confirmation alert shown before LTE settings are reset to their defaults, and passes
 * it to AlertCreator. The private model sets the reset title and the same formatted message as the
 * change-APN alert. It adds an OK button that calls onPositiveAction and a Cancel button with no
 * listener. Because of that, only OK triggers the caller's action.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.apn.alert

import android.content.Context
import android.content.DialogInterface

import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class SettingsSecurityHubRevertDefaultSettingsAlertCreator(
    context: Context,
    onPositiveAction: () -> Unit
) : AlertCreator(
    SettingsSecurityHubRevertDefaultSettingsAlertModel(
        onPositiveAction = onPositiveAction,
        context = context
    )
) {

    private class SettingsSecurityHubRevertDefaultSettingsAlertModel(
        onPositiveAction: () -> Unit,
        context: Context) : AlertModel() {

        init {
            setTitle(context.getString(R.string.system_settings_lte_title_reset_to_default_settings))
            // The message is built from the same two resources as the change-APN alert, so only
            // the title tells the two alerts apart.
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

            // Passing a null listener means cancelling runs none of the caller's code.
            setNegativeButton(AlertButton(
                context.getString(R.string.cancel_text),
                null
            ))
        }
    }

}
