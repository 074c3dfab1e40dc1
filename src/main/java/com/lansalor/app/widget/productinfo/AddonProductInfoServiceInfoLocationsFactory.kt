/*
 * Builds the service info shown for one device under an addon plan, or null when nothing should be
 * shown. create first reads the device's expiry from the plan's per-device enabled list and drops
 * entries whose expiry has passed. It then fetches plan metadata from the repository by plan code.
 * The metadata's group name chooses either a partner result carrying retailer name and text or a
 * result carrying the trial flag, and both wrap a duration built from the expiry and the
 * metadata's month count.
 */
package com.lansalor.app.widget.productinfo

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.widget.settings.device.ArloServiceInfo
import com.lansalor.app.widget.settings.device.PartnerServiceInfo
import com.lansalor.app.widget.settings.device.ServiceDuration
import com.lansalor.app.widget.settings.device.ServiceInfo
import com.lansalor.base.creation.Factory
import java.util.Calendar
import java.util.Date

class AddonProductInfoServiceInfoLocationsFactory(
    private val servicePlanRepository: ServicePlanRepository,
    private val deviceUniqueId: String,
    private val plan: AddonPlan
      ): Factory<ServiceInfo?> {

    override fun create(): ServiceInfo? {
        val deviceExpirationTime = getDeviceExpirationTime(plan, deviceUniqueId)

        // let is inline, so the returns inside it leave create itself; the final null is reached
        // only when no enabled entry matches deviceUniqueId.
        deviceExpirationTime?.let {


            // For an expiry 1,000 ms before now this returns null, while -1 is never treated as
            // expired.
            if (isDateExpired(it)) {
                return null
            }

            val planMetadata = servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode)
                    ?: return null

            // For an expiry such as now plus 86,400,000 ms this yields Limited with that Date and
            // the metadata's duration months.
            val serviceDuration = createServiceDuration(planMetadata.planDurationMonths, it)
            return if (isExternalRetailer(planMetadata)) {
                PartnerServiceInfo(planMetadata.retailerName, planMetadata.retailerText, serviceDuration)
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

    private fun getDeviceExpirationTime(plan: AddonPlan, deviceUniqueId: String): Long? {
        // The first entry whose deviceId matches wins, so a duplicate id later in the list is
        // ignored; a null list gives null.
        return plan.devicesEnabled?.firstOrNull{ it.deviceId == deviceUniqueId }?.expiryDate
    }

    companion object {
        private const val GROUP_INCLUDED_SERVICE = "IncludedService"
        private const val GROUP_LIFETIME_SERVICE = "LifetimeService"
    }
}
