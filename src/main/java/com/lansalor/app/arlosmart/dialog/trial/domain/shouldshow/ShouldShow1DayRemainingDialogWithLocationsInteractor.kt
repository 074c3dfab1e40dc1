/*
 * Decides whether the one-day trial dialog is due for one location. The base invoke tests each
 * expiry date with hasRemainingDays, and wasNotShown reads a per-location preference flag.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class ShouldShow1DayRemainingDialogWithLocationsInteractor(
    private val preferencesManager: AppPreferencesManager,
    val plan: AddonPlan?,
    private val locationId: String
) : ShouldShowBaseDialogInteractor(plan) {

    override fun wasNotShown() = !preferencesManager.isTrial1DayRemainingDialogShownForLocation(locationId)

    override fun hasRemainingDays(expiryTS: Long): Boolean {

        // Only a count of exactly 0 qualifies; a count of 1 or more, or a negative count, does
        // not.
        return DateTimeUtils.countDaysBefore(expiryTS) == 0L
    }
}
