/*
 * Returns the service plan of the currently selected location: the selected id is read through the
 * cache interactor, then looked up in the plan repository.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor

class GetCurrentSelectedLocationPlanInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) {
    operator fun invoke(): Plan? {
        val selectedLocationId =
            GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdRepository
            )()
        // Null when no location is selected or the repository has no plan for that id.
        return selectedLocationId?.let {
            servicePlanRepository.getPlanByLocationId(it)
        }
    }
}
