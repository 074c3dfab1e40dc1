/*
 * Decides whether the E911 emergency option applies to one location. The location's plan or a
 * current offer must carry the e911 flag, and the global 911 feature must be present for that
 * location.
 */
package com.lansalor.app.e911.interactor

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresentForLocation

/**
 * This class is responsible for checking if the E911 emergency option is available for a specific location
 */
class E911EmergencyOptionAvailableForLocationInteractor(
    private val locationId: String,
    private val servicePlanRepository: ServicePlanRepository,
    private val offersRepository: OffersRepository
) {
    // region [1 FUNCTION]
    operator fun invoke(): Boolean {
        // Plan eligibility is evaluated first; the feature check runs only if it passes.
        return isServicePlanEligible(locationId) && is911GlobalFeaturePresentForLocation(locationId)
    }

    private fun isServicePlanEligible(locationId: String): Boolean {
        // The location's own plan wins; offers are checked only when the plan gives false.
        return isE991Supported(locationId) || isE911PresenceInOffers()
    }

    private fun isE991Supported(locationId: String): Boolean {
        return servicePlanRepository.getPlanByLocationId(locationId)?.let {
            // A missing plan, missing metadata or null e911 flag all yield false.
            servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)?.e911 ?: false
        } ?: false
    }

    private fun isE911PresenceInOffers(): Boolean {
        // Null offers or an empty list give false; the first offer whose metadata has e911 true
        // stops the search.
        return offersRepository.currentOffers?.availableOffers?.any { offer ->
            offersRepository.getOffersMetadataByPlanCode(offer.planCode)?.e911 == true
        } == true
    }
    // endregion
}
