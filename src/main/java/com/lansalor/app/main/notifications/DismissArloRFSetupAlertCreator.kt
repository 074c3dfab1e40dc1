/*
 * Builds the alert's content as an AlertModel and hands it to AlertCreator, which shows it.
 * Confirming first calls the caller's callback and then stores in the preferences that the setup
 * was dismissed.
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

/**
 * Confirmation alert for dismissing the Arlo RF setup; only the positive button has an effect.
 */
class DismissArloRFSetupAlertCreator(resources: Resources, actionCallback: () -> Unit) :
    AlertCreator(DismissConfirmationAlertModel(resources, actionCallback)) {
    /**
     * The model is private and fully configured in its init block, so the alert's content cannot
     * be changed from outside.
     */
    private class DismissConfirmationAlertModel(resources: Resources, actionCallback: () -> Unit) :
        AlertModel() {
        init {
            setMessage(resources.getString(R.string.dismiss_arlo_rf_setup_message))

            // A null listener means cancel just closes the alert.
            val negativeButtonText: String = resources.getString(R.string.fw_update_dialog_activity_label_cancel).uppercase(Locale.ROOT)
            setNegativeButton(AlertButton(negativeButtonText, null))

            // Labels are upper-cased with Locale.ROOT, so the result does not depend on the
            // device's locale rules.
            val positiveButtonText: String = resources.getString(R.string.system_arlo_smart_dialog_button_got_it).uppercase(Locale.ROOT)
            val listener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                actionCallback()
                // This runs after the callback, so while the callback runs the flag is still
                // unset.
                PreferencesManagerProvider.getPreferencesManager().isDismissArloRFSetupButtonClicked = true
            }
            setPositiveButton(AlertButton(positiveButtonText, listener))
        }
    }
}
