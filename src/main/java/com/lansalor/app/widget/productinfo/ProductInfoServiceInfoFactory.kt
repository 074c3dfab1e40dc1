/*
 * Derives a device's service info from an addon plan model that already carries duration, group,
 * retailer and trial fields, so no repository lookup is needed. create finds the device's enabled
 * entry and returns null when there is none or when its expiry has passed. Otherwise it wraps the
 * expiry in a lifetime or limited duration. Group names IncludedService or LifetimeService select
 * the partner result with retailer name and text, and any other group selects the result with the
 * trial flag.
 */
package com.lansalor.app.widget.productinfo

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.widget.settings.device.ArloServiceInfo
import com.lansalor.app.widget.settings.device.PartnerServiceInfo
import com.lansalor.app.widget.settings.device.ServiceDuration
import com.lansalor.app.widget.settings.device.ServiceInfo
import com.lansalor.base.creation.Factory
import java.util.Calendar
import java.util.Date

class ProductInfoServiceInfoFactory(
      private val deviceId: String,
      private val addon: AddonPlanModel
      ): Factory<ServiceInfo?> {

    override fun create(): ServiceInfo? {
        val deviceExpirationTime = getDeviceExpirationTime(addon, deviceId)

        // let is inline, so the returns inside it exit create; reaching the final null means
        // getEnabledDevice found nothing for deviceId.
        deviceExpirationTime?.let {


            if (isDateExpired(it)) {
                return null
            }

            val serviceDuration = createServiceDuration(addon.planDurationMonths, it)
            return if (isExternalRetailer(addon)) {
                PartnerServiceInfo(addon.retailerName, addon.retailerText, serviceDuration)
            } else {
                ArloServiceInfo(addon.isTrialPlan, serviceDuration)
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

    /**
     * -1 is exempt whatever the clock says; any other value below the current millis, such as
     * yesterday's, counts as expired.
     */
    private fun isDateExpired(expirationTime: Long): Boolean = expirationTime != -1L && expirationTime < Calendar.getInstance().timeInMillis

    /**
     * A group name matching neither constant falls through to the trial-flag result.
     */
    private fun isExternalRetailer(addon: AddonPlanModel) = addon.groupName == GROUP_INCLUDED_SERVICE
            || addon.groupName == GROUP_LIFETIME_SERVICE

    private fun getDeviceExpirationTime(addon: AddonPlanModel, deviceId: String): Long? {
        val enabledDevice = addon.getEnabledDevice(deviceId) ?: return null

        return enabledDevice.expiryDate
    }

    companion object {
        private const val GROUP_INCLUDED_SERVICE = "IncludedService"
        private const val GROUP_LIFETIME_SERVICE = "LifetimeService"
    }
}
