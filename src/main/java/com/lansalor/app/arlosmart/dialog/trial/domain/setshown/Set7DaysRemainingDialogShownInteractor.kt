/*
 * Sets the 7-days-remaining shown flag and then the 14-day one, so showing the shorter-period
 * dialog also marks the longer-period one as shown.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.setshown

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class Set7DaysRemainingDialogShownInteractor(
    private val preferencesManager: AppPreferencesManager
) {
    operator fun invoke() {
        preferencesManager.is7DaysRemainingDialogShown = true
        Set14DaysRemainingDialogShownInteractor(preferencesManager)()
    }
}
