/*
 * Builds the three trial reminder dialogs. Each call creates a new dialog that holds the shared
 * FragmentManager and the callback it runs on sign up. TrialExpirationDialogsController passes its
 * navigation to subscription settings as that callback.
 */
package com.lansalor.app.arlosmart.dialog.trial

import androidx.fragment.app.FragmentManager
import com.lansalor.app.arlosmart.dialog.DeviceTrialAfterExpirationDialog
import com.lansalor.app.arlosmart.dialog.DevicesTrial1DayBeforeExpirationDialog
import com.lansalor.app.arlosmart.dialog.DevicesTrialBeforeExpirationDialog

/**
 * Creates the trial reminder dialogs, each shown with the given FragmentManager.
 */
class TrialDialogFactory(private val fm: FragmentManager) {

    /**
     * Used by both reminder paths for the several-days-left reminder.
     */
    fun createTrialBeforeExpirationDialog(onSignUpClicked: () -> Unit): TrialDialog =
        DevicesTrialBeforeExpirationDialog(fm, onSignUpClicked)

    fun createTrial1DayBeforeExpirationDialog(onSignUpClicked: () -> Unit): TrialDialog =
        DevicesTrial1DayBeforeExpirationDialog(fm, onSignUpClicked)

    fun createTrialAfterExpirationDialog(onSignUpClicked: () -> Unit): TrialDialog =
        DeviceTrialAfterExpirationDialog(fm, onSignUpClicked)
}
