/*
 * Decides whether the account has a paid subscription, with a different path for each kind of
 * account. When locations are enabled, it scans the cached owned locations and their service
 * plans. Otherwise it turns the callback-based plan-level request into a suspend call and returns
 * VuezoneModel's paid flag once that request succeeds.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.model.isBasic
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ArloSubscriptionExistInteractorImpl(
        private val httpApi: HttpApi,
        private val userLocationsRepository: UserLocationsRepository,
        private val servicePlanRepository: ServicePlanRepository
) : ArloSubscriptionExistInteractor {

    override suspend fun invoke(): Boolean {
        // Which check runs depends entirely on UserLocationsStateUtils.isLocationsEnabled().
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            checkIsArloSubscriptionExistForMigratedAccounts(userLocationsRepository, servicePlanRepository)
        } else {
            checkIsArloSubscriptionExistForLegacyAccounts(httpApi)
        }
    }

    private suspend fun checkIsArloSubscriptionExistForLegacyAccounts(httpApi: HttpApi): Boolean

            = suspendCoroutine { continuation ->
        httpApi.getCurrentServicePlanLevel(object : IAsyncResponseProcessor {
            override fun onHttpFinished(byResult: Boolean, iCode: Int, strReason: String) {
                if (byResult) {
                    continuation.resume(VuezoneModel.hasPaidSubscription())
                } else {
                    // On failure, invoke throws a Throwable carrying strReason instead of
                    // returning false.
                    continuation.resumeWithException(Throwable(strReason))
                }
            }
        })
    }


    private fun checkIsArloSubscriptionExistForMigratedAccounts(
            userLocationsRepository: UserLocationsRepository,
            servicePlanRepository: ServicePlanRepository
    ): Boolean {
        // Only the cached locations are read, with no fetch. If there are no owned locations, the
        // method returns false.
        val ownLocations = userLocationsRepository.getCachedUserLocations().ownedLocations
        ownLocations.forEach {
            // A location with no plan is skipped. The first plan that is non-basic or has add-ons
            // returns true at once.
            val plan = servicePlanRepository.getPlanByLocationId(it.locationId)
            if (plan != null) {
                if (isPlanIsNotBasic(plan, servicePlanRepository) || isPlanHasAddons(plan)) {
                    return true
                }
            }
        }

        return false
    }

    private fun isPlanIsNotBasic(plan: Plan, servicePlanRepository: ServicePlanRepository): Boolean {
        val planCode = plan.planCode
        // A null planCode or missing metadata counts as basic, so this returns false.
        if (planCode != null) {
            val planMetadata = servicePlanRepository.getPlanMetadataByPlanCode(planCode)
            if (planMetadata != null) {
                if (!planMetadata.isBasic()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * A null or empty add-on list gives false.
     */
    private fun isPlanHasAddons(plan: Plan) = !plan.addonsAdded.isNullOrEmpty()
}
