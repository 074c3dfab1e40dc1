/*
 * Decides whether the trial-ended dialog is due, without location scoping. It combines a single
 * global shown flag with the pending TRIAL_PLAN_END_POPUP engagement.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class ShouldShowExpiredDialogInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val arloSmartModel: ArloSmartModel?
) {

    operator fun invoke(): Boolean {
        val isNotShown = !preferencesManager.isExpiredDialogShown
        // A missing model or engagement map falls back to false.
        val isPending = arloSmartModel?.engagementsPending?.get(Engagement.TRIAL_PLAN_END_POPUP) ?: false

        return isNotShown && isPending
    }
}
