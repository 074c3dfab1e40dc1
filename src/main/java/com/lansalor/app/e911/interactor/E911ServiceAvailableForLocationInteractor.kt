package com.lansalor.app.e911.interactor

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresentForLocation

/**
 * This class is responsable to check if the option of Emergency call is present for a specific location
 */
class E911ServiceAvailableForLocationInteractor(
    private val locationId: String,
    private val servicePlanRepository: ServicePlanRepository
) {
    // region [1 FUNCTION]
    operator fun invoke(): Boolean {
        // The global feature check runs only when the plan qualifies.
        return isServicePlanEligible(locationId) && is911GlobalFeaturePresentForLocation(locationId)
    }
    // endregion

    // region [2 PRIVATE]
    private fun isServicePlanEligible(locationId: String): Boolean {
        // No plan, no metadata or a null e911 flag all count as not eligible; offers are not
        // considered here.
        return servicePlanRepository.getPlanByLocationId(locationId)?.let { plan ->
            servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode)?.e911
        } ?: false
    }
    // endregion
}
