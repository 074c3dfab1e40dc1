/*
 * Sets the location-independent 14-days-remaining shown flag, which is where both 7-day
 * interactors end their chains.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.setshown

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class Set14DaysRemainingDialogShownInteractor(
    private val preferencesManager: AppPreferencesManager
) {
    operator fun invoke() {
        preferencesManager.is14DaysRemainingDialogShown = true
    }
}
