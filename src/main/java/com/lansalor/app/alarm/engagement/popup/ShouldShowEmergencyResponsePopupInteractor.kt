/*
 * Decides whether the emergency response popup should appear. The answer is true only when its
 * pending-engagement entry is true and no emergency response migration is required.
 */
package com.lansalor.app.alarm.engagement.popup

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.e911.interactor.IsEmergencyResponseMigrationRequiredInteractorImpl

class ShouldShowEmergencyResponsePopupInteractor(
    private val arloSmartProvider: () -> ArloSmartModel?,
    private val countryCodeProvider: () -> String
) {

    operator fun invoke(): Boolean {
        // Both providers are read on every call, so the answer reflects the current model and
        // country code. A null model, null pending engagements or a missing entry counts as false.
        val engagementShown = arloSmartProvider.invoke()
            ?.engagementsPending?.get(Engagement.EMERGENCY_RESPONSE_POPUP) ?: false
        val migrationRequired = IsEmergencyResponseMigrationRequiredInteractorImpl(
            countryCodeProvider
        ).invoke()
        return engagementShown && !migrationRequired
    }
}
