/*
 * Decides whether the seven-day trial dialog is due. It looks at the earliest expiry date among
 * the enabled devices, and it checks a single global flag that records whether the dialog was
 * shown.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class ShouldShow7DaysRemainingDialogInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val addonPlanModel: AddonPlanModel?
) {

    operator fun invoke(): Boolean {
        // A null model means there is nothing to expire, so the dialog is not shown.
        val plan = addonPlanModel ?: return false
        val isNotShown = !preferencesManager.is7DaysRemainingDialogShown
        // minOrNull gives null when no devices are enabled, and the elvis fallback below then
        // yields false.
        val closestExpiration = plan.devicesEnabled.map { it.expiryDate }.minOrNull()
        val expiringSoon = closestExpiration?.let {
            // Counts 1 to 6 qualify: 3 gives true, while 0 and 7 give false.
            DateTimeUtils.countDaysBefore(it).let {
                (it >= 1) && (it < 7)
            }
        } ?: false

        return isNotShown && expiringSoon
    }
}
