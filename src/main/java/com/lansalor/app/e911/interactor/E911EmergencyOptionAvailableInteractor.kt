package com.lansalor.app.e911.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresent

/**
 * This class is responsable to check if the option of Emergency call is present by checking:
 * - 911 feature presence in global response
 * - Service Plan with 911 or offers change in Service Plan with 911
 *
 */
@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "We are going to replace it due to Locations integration, with E911EmergencyOptionAvailableForLocationInteractor"
)
class E911EmergencyOptionAvailableInteractor {

    // region [1 FUNCTION]
    operator fun invoke(): Boolean {
        // Global feature check first; plan eligibility is evaluated only when it passes.
        return is911GlobalFeaturePresent() && isServicePlanEligible()
    }
    // endregion

    // region [2 PRIVATE]
    private fun isServicePlanEligible(): Boolean {
        // A missing current plan is not eligible, but an available E911 offer still qualifies.
        return VuezoneModel.getCurrentServicePlan()?.isE911 == true || VuezoneModel.isE911OfferAvailable()
    }
    // endregion
}
