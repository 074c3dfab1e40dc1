/*
 * Reports whether the shared emergency response popup is still pending. A null model, null pending
 * engagements or a missing entry yields false.
 */
package com.lansalor.app.alarm.engagement.popup

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement

class ShouldShowEmergencyResponseSharedPopupInteractor(
    private val arloSmart: ArloSmartModel?
) {

    operator fun invoke() =
        arloSmart?.engagementsPending?.get(Engagement.EMERGENCY_RESPONSE_SHARED_POPUP) ?: false
}
