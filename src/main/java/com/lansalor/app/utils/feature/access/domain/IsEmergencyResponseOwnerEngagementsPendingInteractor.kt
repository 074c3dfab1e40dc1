package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.utils.VuezoneModel

/**
 * Returns the pending state of the Emergency Response owner engagement, or null if it isn't present.
 */
class IsEmergencyResponseOwnerEngagementsPendingInteractor {
    /**
     * Null means the model, its pending map, or this engagement is missing.
     */
    operator fun invoke(): Boolean? =
        if (VuezoneModel.getArloSmart()?.engagementsPending?.has(Engagement.EMERGENCY_RESPONSE_OWNER) == true)
            /**
             * The model is read a second time here, so the has() check and this read can see
             * different state.
             */
            VuezoneModel.getArloSmart()?.engagementsPending?.get(Engagement.EMERGENCY_RESPONSE_OWNER)
        else null
}
