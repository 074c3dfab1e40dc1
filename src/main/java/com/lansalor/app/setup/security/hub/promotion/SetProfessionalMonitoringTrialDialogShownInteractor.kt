/*
 * Records that the professional monitoring trial dialog was shown, both locally and, when
 * available, as an engagement.
 */
package com.lansalor.app.setup.security.hub.promotion

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class SetProfessionalMonitoringTrialDialogShownInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val arloSmartModel: ArloSmartModel?,
) {
    operator fun invoke() {
        preferencesManager.isProfessionalMonitoringTrialDilogShown = true
        // The engagement report is skipped when the model or its engagementsPending is null; the
        // local flag is still set before that check.
        arloSmartModel?.engagementsPending?.let {
            EngagementsPendingClient(it).setEngaged(
                setOf(
                    Engagement.MONITOR_TRIAL_PLAN_POPUP,
                )
            )
        }
    }
}
