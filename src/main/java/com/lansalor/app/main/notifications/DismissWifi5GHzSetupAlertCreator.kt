/*
 * Shows a confirmation alert for dismissing the 5 GHz Wi-Fi setup notice, with a cancel button
 * that has no listener and a confirming button that runs the caller's callback and then records
 * the dismissal in preferences.
 */
package com.lansalor.app.main.notifications

import android.content.DialogInterface
import android.content.res.Resources

import com.lansalor.commonresources.R
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

import java.util.Locale

class DismissWifi5GHzSetupAlertCreator(resources: Resources, actionCallback: () -> Unit) :
    AlertCreator(DeleteConfirmationAlertModel(resources, actionCallback)) {
    private class DeleteConfirmationAlertModel(resources: Resources, actionCallback: () -> Unit) :
        AlertModel() {
        init {
            setMessage(resources.getString(R.string.ae4094418634e7ea26b4b5573c441db85))

            // Button labels are upper-cased with Locale.ROOT so the result does not depend on the
            // casing rules of the device locale.
            val negativeButtonText: String = resources.getString(R.string.fw_update_dialog_activity_label_cancel).uppercase(Locale.ROOT)
            setNegativeButton(AlertButton(negativeButtonText, null))

            val positiveButtonText: String = resources.getString(R.string.system_arlo_smart_dialog_button_got_it).uppercase(Locale.ROOT)
            // The callback runs before the preference flag is set, so if it throws, the flag stays
            // unset.
            val listener = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                actionCallback()
                PreferencesManagerProvider.getPreferencesManager().isDismissWifi5GhzSetupButtonClicked = true
            }
            setPositiveButton(AlertButton(positiveButtonText, listener))
        }
    }
}
