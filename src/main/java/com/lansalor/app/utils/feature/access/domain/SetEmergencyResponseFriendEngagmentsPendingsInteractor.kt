/*
 * Marks EMERGENCY_RESPONSE_FRIEND as engaged through an EngagementsPendingClient built on the
 * model's engagementsPending, and reports the outcome to an optional callback.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement

class SetEmergencyResponseFriendEngagmentsPendingsInteractor @JvmOverloads constructor(
    private val arloSmart: ArloSmartModel?,
    private val callback: ((Boolean, String?) -> Unit)? = null
) {
    operator fun invoke() {
        // If the model or its engagementsPending is null, nothing is sent and the callback never
        // runs.
        arloSmart?.engagementsPending?.also {
            EngagementsPendingClient(it).setEngaged(
                setOf(Engagement.EMERGENCY_RESPONSE_FRIEND),
                callback
            )
        }
    }
}
