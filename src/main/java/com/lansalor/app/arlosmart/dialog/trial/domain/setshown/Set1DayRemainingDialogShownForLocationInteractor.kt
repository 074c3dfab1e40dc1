/*
 * Marks the 1-day-remaining dialog shown for a location, then runs the 7-day location interactor,
 * so the 7-day dialog for that location is also marked shown and its chain continues.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.setshown

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class Set1DayRemainingDialogShownForLocationInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val locationId: String
) {
    operator fun invoke() {
        preferencesManager.setTrial1DayRemainingDialogShownForLocation(locationId)
        Set7DaysRemainingDialogShownForLocationInteractor(preferencesManager, locationId)()
    }
}
