/*
 * Decides whether the selected location has a base service plan outside the Basic group. The
 * location comes from app preferences, or else the account's default. The plan is fetched by
 * location id and its metadata by plan code. A missing id, plan or metadata gives false, and trial
 * status and addons are not considered.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.repo.UserLocationsRepository

class IsCurrentSelectedLocationHasSubscriptionInteractor(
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
                val planDetailsGet = servicePlanRepository.getPlanMetadataByPlanCode(servicePlan.planCode)
                // The comparison with Basic is exact and case-sensitive.
                if (planDetailsGet != null && planDetailsGet.groupName != GROUP_NAME_BASIC) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        private const val GROUP_NAME_BASIC = "Basic"
    }
}
