/*
 * Marks the EMERGENCY_RESPONSE_FRIEND engagement as engaged via an EngagementsPendingClient
 * wrapping the model's engagementsPending, handing the optional callback to setEngaged.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.clean.domain.Interactor

class SetDirectDispatchFriendEngagmentsPendingsInteractor @JvmOverloads constructor(
        private val arloSmart: ArloSmartModel?,
        private val callback: ((Boolean, String?) -> Unit)? = null
) : Interactor<Unit> {

    override fun execute() {
        // A null model or engagementsPending ends execute silently; the callback is never invoked
        // in that case.
        val engagementsPendingModel = arloSmart?.engagementsPending ?: return
        val client = EngagementsPendingClient(engagementsPendingModel)

        client.setEngaged(setOf(Engagement.EMERGENCY_RESPONSE_FRIEND), callback)
    }
}
