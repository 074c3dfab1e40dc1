/*
 * Builds the alert asking the user to allow LTE roaming. The private model sets its title, message
 * and both buttons from string resources at construction. Only the positive button runs the
 * caller's action.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

/**
 * Creates the alert asking the user to allow LTE roaming
 */
class SettingsSecurityHubRoamingAlertCreator(context: Context, onPositiveAction: () -> Unit) : AlertCreator(
    SettingsSecurityHubRoamingAlertModel(onPositiveAction, context)) {

    private class SettingsSecurityHubRoamingAlertModel(onPositiveAction: () -> Unit, context: Context) : AlertModel() {
        init {
            setTitle(context.getString(R.string.system_settings_lte_dialog_title_allow_roaming))
            setMessage(context.getString(R.string.system_settings_lte_dialog_label_allow_roaming))
            // The button's two listener arguments are ignored, and the caller's callback runs on
            // tap.
            setPositiveButton(AlertButton(context.getString(R.string.activity_yes)) {
                _, _ -> onPositiveAction.invoke()
            })
            // A null listener means cancelling runs no caller code.
            setNegativeButton(AlertButton(context.getString(R.string.button_cancel), null))
        }
    }
}
