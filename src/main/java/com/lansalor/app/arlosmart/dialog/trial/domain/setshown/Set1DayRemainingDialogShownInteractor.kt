/*
 * Sets the 1-day-remaining shown flag, then runs the 7-day interactor, so the 7-day and 14-day
 * flags end up set as well.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.setshown

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class Set1DayRemainingDialogShownInteractor(
    private val preferencesManager: AppPreferencesManager
) {
    operator fun invoke() {
        preferencesManager.is1DayRemainingDialogShown = true
        Set7DaysRemainingDialogShownInteractor(preferencesManager)()
    }
}
