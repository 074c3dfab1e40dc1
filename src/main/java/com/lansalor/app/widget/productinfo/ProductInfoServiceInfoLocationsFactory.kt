/*
 * Derives a device's service info from a plan whose expiry is held once for the whole plan, with
 * its enabled devices listed by id. create returns null when the device id is not listed, when the
 * shared expiry has passed, when the plan has no plan code, or when the repository has no metadata
 * for that code. Otherwise the metadata's duration months and the expiry form the duration, and
 * the metadata's group name chooses between a partner result and one carrying the trial flag.
 */
package com.lansalor.app.widget.productinfo

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.widget.settings.device.ArloServiceInfo
import com.lansalor.app.widget.settings.device.PartnerServiceInfo
import com.lansalor.app.widget.settings.device.ServiceDuration
import com.lansalor.app.widget.settings.device.ServiceInfo
import com.lansalor.base.creation.Factory
import java.util.Calendar
import java.util.Date

class ProductInfoServiceInfoLocationsFactory(
    private val servicePlanRepository: ServicePlanRepository,
    private val deviceUniqueId: String,
    private val plan: Plan
      ): Factory<ServiceInfo?> {

    override fun create(): ServiceInfo? {
        val deviceExpirationTime = getDeviceExpirationTime(plan, deviceUniqueId)

        // let is inline, so the returns inside exit create; the final null means the device id is
        // not enabled.
        deviceExpirationTime?.let {


            if (isDateExpired(it)) {
                return null
            }

            // The inner ?: return null exits create before the repository is queried when planCode
            // is null, and the outer one covers a code with no metadata.
            val planMetadata = servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode ?: return null)
                    ?: return null

            val serviceDuration = createServiceDuration(planMetadata.planDurationMonths, it)
            return if (isExternalRetailer(planMetadata)) {
                // For this plan type the retailer name and text are not read from the metadata.
                PartnerServiceInfo("", "", serviceDuration)
            } else {
                ArloServiceInfo(planMetadata.isTrialPlan, serviceDuration)
            }
        }
        return null
    }

    // An expiration time of -1 marks a lifetime service
    private fun createServiceDuration(durationMonths: Int, expirationTime: Long): ServiceDuration {
        return if (expirationTime == -1.toLong()) {
            ServiceDuration.Lifetime
        } else {
            val expirationDate = Date(expirationTime)
            ServiceDuration.Limited(durationMonths, expirationDate)
        }
    }

    private fun isDateExpired(expirationTime: Long): Boolean = expirationTime != -1L && expirationTime < Calendar.getInstance().timeInMillis

    private fun isExternalRetailer(planMetadata: PlanMetadata) = planMetadata.groupName == GROUP_INCLUDED_SERVICE
            || planMetadata.groupName == GROUP_LIFETIME_SERVICE

    private fun getDeviceExpirationTime(plan: Plan, deviceUniqueId: String): Long? {
        // A null devicesEnabled does not equal true, so it counts as not enabled. Every listed
        // device shares the plan's single expiry: two listed ids both get plan.expiryDate.
        return if(plan.devicesEnabled?.contains(deviceUniqueId) == true){
            plan.expiryDate
        } else {
            null
        }
    }

    companion object {
        private const val GROUP_INCLUDED_SERVICE = "IncludedService"
        private const val GROUP_LIFETIME_SERVICE = "LifetimeService"
    }
}
