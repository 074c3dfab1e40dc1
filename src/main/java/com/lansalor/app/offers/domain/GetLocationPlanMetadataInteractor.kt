/*
 * Resolves plan metadata for the location the user is working with. A location id is chosen, then
 * that location's plan is looked up, then the plan's metadata is fetched by plan code. A null from
 * any step gives null.
 */
package com.lansalor.app.offers.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Returns current location service plan metadata.
 *
 */
class GetLocationPlanMetadataInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val preferencesManager: AppPreferencesManager
) {

    /**
     * The annotation declares the exception for Java callers; this method throws nothing itself,
     * so it can only come from the repository calls.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    operator fun invoke(): PlanMetadata? {
        // The stored selection wins; the default location's id is used only when no selection is
        // stored.
        val currentSelectedLocation = preferencesManager.currentSelectedLocation
            ?: userLocationsRepository.getDefaultLocation()?.locationId

        return currentSelectedLocation
            ?.let { servicePlanRepository.getPlanByLocationId(it) }
            ?.let { servicePlanRepository.getPlanMetadataByPlanCode(it.planCode) }
    }
}
