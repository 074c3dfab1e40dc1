/*
 * Decides whether the location in effect has a paid service plan or a paid addon. The location is
 * the cached selected one, or else the account's default. invoke resolves that id, loads the
 * location's plan, then checks the base plan and its addons separately through metadata looked up
 * by plan code. A missing id or plan ends in false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

class IsCurrentSelectedLocationHasPaidSubscriptionInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) {

    operator fun invoke(): Boolean {
        // The cached selection wins, and the default location is consulted only when the cache
        // yields null.
        val currentSelectedLocationId = currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache()
            ?: userLocationsRepository.getDefaultLocation()?.locationId

        if (currentSelectedLocationId != null) {
            val servicePlan = servicePlanRepository.getPlanByLocationId(currentSelectedLocationId)
            if (servicePlan != null) {
                val servicePlanHasPaidPlan = hasPaidServicePlan(servicePlan)
                val addonPlanHasPaidPlan = hasPaidAddonPlan(servicePlan)
                // Both checks run before this test, so addon metadata is fetched even when the
                // base plan already qualifies.
                if (servicePlanHasPaidPlan || addonPlanHasPaidPlan) {
                    return true
                }
            }
        }
        return false
    }

    private fun hasPaidServicePlan(servicePlan: Plan): Boolean {
        val planDetailsGet = servicePlanRepository.getPlanMetadataByPlanCode(servicePlan.planCode)
        // Paid here means metadata exists, its group is not Basic and it is not a trial plan.
        return planDetailsGet != null && planDetailsGet.groupName != GROUP_NAME_BASIC && !planDetailsGet.isTrialPlan
    }

    private fun hasPaidAddonPlan(servicePlan: Plan): Boolean {
        val addonsList = servicePlan.addonsAdded ?: return false
        return addonsList.any {
            val planDetailsGet = servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)
            // Unlike the base plan, the group is ignored here. An addon with missing metadata
            // counts as paid, because null becomes false and is then negated.
            !(planDetailsGet?.isTrialPlan ?: false)
        }
    }

    companion object {
        private const val GROUP_NAME_BASIC = "Basic"
    }
}
