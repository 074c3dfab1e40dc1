/*
 * Reads the pending state of the EMERGENCY_RESPONSE_OWNER engagement from VuezoneModel's ArloSmart
 * model, or null if it is unavailable.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.clean.domain.Interactor

class IsDirectDispatchOwnerEngagementsPendingInteractor :
        Interactor<Boolean?> {
    override fun execute(): Boolean? {
        return when {
            // Null from getArloSmart or engagementsPending makes the comparison false, giving
            // null.
            true == VuezoneModel.getArloSmart()?.engagementsPending?.has(Engagement.EMERGENCY_RESPONSE_OWNER) ->
                VuezoneModel.getArloSmart()?.engagementsPending?.get(Engagement.EMERGENCY_RESPONSE_OWNER)
            else -> null
        }
    }
}
