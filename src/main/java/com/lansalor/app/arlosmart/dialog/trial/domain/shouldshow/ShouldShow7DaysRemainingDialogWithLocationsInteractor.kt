/*
 * Seven-day variant of the base dialog check, scoped to one location. It reuses the base invoke
 * order and stores the shown flag per locationId.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class ShouldShow7DaysRemainingDialogWithLocationsInteractor(
    private val preferencesManager: AppPreferencesManager,
    val plan: AddonPlan?,
    private val locationId: String
) : ShouldShowBaseDialogInteractor(plan) {

    override fun wasNotShown() = !preferencesManager.isTrial7DaysRemainingDialogShownForLocation(locationId)

    override fun hasRemainingDays(expiryTS: Long): Boolean {
        // The window is 1 to 6 days inclusive. A count of 0 belongs to the one-day check, so the
        // two windows do not overlap.
        return DateTimeUtils.countDaysBefore(expiryTS).let {
            (it >= 1) && (it < 7)
        }
    }

}
