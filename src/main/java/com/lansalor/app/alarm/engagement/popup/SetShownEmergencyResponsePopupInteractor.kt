/*
 * Marks the emergency response popup engagement as engaged through a client built on the model's
 * pending engagements. If the model or its pending engagements are null, nothing is sent and the
 * callback never runs.
 */
package com.lansalor.app.alarm.engagement.popup

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement

class SetShownEmergencyResponsePopupInteractor @JvmOverloads constructor(
    private val arloSmart: ArloSmartModel?,
    private val callback: ((Boolean, String?) -> Unit)? = null
) {

    operator fun invoke() {
        arloSmart?.engagementsPending?.run {
            EngagementsPendingClient(this)
                .setEngaged(setOf(Engagement.EMERGENCY_RESPONSE_POPUP), callback)
        }
    }
}
