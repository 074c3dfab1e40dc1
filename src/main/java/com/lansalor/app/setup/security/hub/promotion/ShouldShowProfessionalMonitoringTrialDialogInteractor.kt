/*
 * Decides whether the professional monitoring trial dialog should be shown.
 */
package com.lansalor.app.setup.security.hub.promotion

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.logger.ArloLog

class ShouldShowProfessionalMonitoringTrialDialogInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val arloSmartModel: ArloSmartModel?,
) {
    operator fun invoke(): Boolean {
        val isNotSeenDialog = !preferencesManager.isProfessionalMonitoringTrialDilogShown
        // A null model or a null lookup result counts as not engaged.
        val isEngaged = arloSmartModel?.engagementsPending?.get(Engagement.MONITOR_TRIAL_PLAN_POPUP) ?: false
        ArloLog.d(TAG, "Show Professional Monitoring Trial Dialog: ${isNotSeenDialog && isEngaged}")
        // Both conditions must hold: the local flag is unset and the engagement is pending. Once
        // SetProfessionalMonitoringTrialDialogShownInteractor sets the flag, this returns false.
        return isNotSeenDialog && isEngaged
    }
}
