/*
 * Reports whether the selected location's plan has an analytics add-on, meaning one whose metadata
 * plan type contains ANALYTICS. No selection, no plan, no add-ons or no matching add-on gives
 * false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.repo.UserLocationsRepository

class IsCurrentSelectedLocationHasAnalyticsPlanInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val preferencesManager: AppPreferencesManager
) {
    operator fun invoke(): Boolean {
        // The stored selection is used first. Only when it is null does the default location's id
        // take its place, and if both are null the check ends with false.
        val selectedLocationId = preferencesManager.currentSelectedLocation
            ?: userLocationsRepository.getDefaultLocation()?.locationId

        if (selectedLocationId == null) {
            return false
        }

        val plan = servicePlanRepository.getPlanByLocationId(selectedLocationId)
        return plan?.addonsAdded?.any { addon ->
            val planMetadata = servicePlanRepository.getPlanMetadataByPlanCode(addon.planCode)
            planMetadata?.planType?.contains("ANALYTICS") == true
        } ?: false
    }
}
