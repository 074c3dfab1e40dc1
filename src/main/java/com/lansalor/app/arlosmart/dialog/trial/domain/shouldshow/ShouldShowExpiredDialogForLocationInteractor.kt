/*
 * Decides whether the trial-ended dialog is due for one location. It needs the per-location shown
 * flag to be unset and the TRIAL_PLAN_END_POPUP engagement to be pending.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.logger.ArloLog

class ShouldShowExpiredDialogForLocationInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val locationId: String,
    private val arloSmartModel: ArloSmartModel?
) {

    operator fun invoke(): Boolean {
        val isNotShown = !preferencesManager.isTrialExpiredDialogShownForLocation(locationId)
        // A null model or null engagementsPending counts as not pending.
        val isPending = arloSmartModel?.engagementsPending?.get(Engagement.TRIAL_PLAN_END_POPUP) ?: false

        // The logged value is the same expression that is returned below.
        ArloLog.d(TAG, "Show expired dialog: ${isNotShown && isPending}")

        return isNotShown && isPending
    }
}
