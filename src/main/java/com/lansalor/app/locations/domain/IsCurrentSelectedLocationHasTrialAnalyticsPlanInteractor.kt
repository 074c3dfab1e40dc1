/*
 * Reports whether the selected location, from preferences or else the default location, has any
 * addon whose metadata plan type is TRIALANALYTICS. The base plan's own type is never checked.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.repo.UserLocationsRepository

class IsCurrentSelectedLocationHasTrialAnalyticsPlanInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val preferencesManager: AppPreferencesManager
) {

    operator fun invoke(): Boolean {
        val currentSelectedLocationId = preferencesManager.currentSelectedLocation
            ?: userLocationsRepository.getDefaultLocation()?.locationId

        if (currentSelectedLocationId != null) {
            val servicePlan = servicePlanRepository.getPlanByLocationId(currentSelectedLocationId)
            if (servicePlan != null) {
                // If addonsAdded is null, the expression is null and fails the comparison with
                // true. An addon with no metadata or no type counts as no match, and the type
                // match ignores case.
                if (servicePlan.addonsAdded?.any {
                       servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)?.planType
                           ?.equals("TRIALANALYTICS", ignoreCase = true) ?: false
                   } == true) {
                    return true
                }
            }
        }
        return false
    }
}
