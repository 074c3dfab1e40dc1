/*
 * Records in app preferences that the 14-days-remaining trial dialog was shown for the given
 * location, and sets no other flag.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.setshown

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class Set14DaysRemainingDialogShownForLocationInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val locationId: String
) {
    operator fun invoke() {
        preferencesManager.setTrial14DaysRemainingDialogShownForLocation(locationId)
    }
}
