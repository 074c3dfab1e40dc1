/*
 * Marks the 7-days-remaining dialog shown for a location, then runs
 * Set14DaysRemainingDialogShownInteractor, which sets the 14-day flag that takes no location.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.setshown

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class Set7DaysRemainingDialogShownForLocationInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val locationId: String
) {
    operator fun invoke() {
        preferencesManager.setTrial7DaysRemainingDialogShownForLocation(locationId)
        Set14DaysRemainingDialogShownInteractor(preferencesManager)()
    }
}
