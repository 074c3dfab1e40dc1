package com.lansalor.app.e911.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresent

/**
 * This class is responsable to check if the option of Emergency call is present by checking:
 * - 911 feature presence in global response
 * - Service Plan with 911
 *
 */
@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "We are going to replace it due to Locations integration, with 911ServiceAvailableForLocationInteractor"
)
class E911ServiceAvailableInteractor {

    // region [1 FUNCTION]
    operator fun invoke(): Boolean {
        return isServicePlanEligible() && is911GlobalFeaturePresent()
    }
    // endregion

    // region [2 PRIVATE]
    private fun isServicePlanEligible(): Boolean {
        // Only the current plan's flag counts; offers are ignored and a missing plan means not
        // eligible.
        return VuezoneModel.getCurrentServicePlan()?.isE911 == true
    }
    // endregion
}
