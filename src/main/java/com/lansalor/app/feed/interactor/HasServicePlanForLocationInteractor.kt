/*
 * Decides whether a location has a usable service plan by chaining cached lookups: the currently
 * selected location, then the add-on plan metadata, plan and plan metadata for locationId. A
 * shared location passes at once, and a missing location, plan or plan metadata fails. A basic
 * plan with no add-ons passes only for the two legacy plan codes, and only if some enabled device
 * still has cloud storage days.
 */
package com.lansalor.app.feed.interactor

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.offers.model.isBasic
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByPlanCodeInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

class HasServicePlanForLocationInteractor(private val locationId: String) {
    companion object {
        private const val BASIC_PLAN = "BASIC-DEFAULT-LEGACY-12"
        private const val BASICPLUS_PLAN = "BASICPLUS-DEFAULT-LEGACY-12"
    }
    operator fun invoke(): Boolean {
        val location =
            GetCurrentSelectedUserLocationFromCacheInteractor(provideCurrentSelectedLocationIdRepository(), provideUserLocationsRepository()).invoke() ?: return false
        if (UserLocationUtils.isShared(location)) return true
        // Any add-on entry here makes even a basic plan count as having a plan.
        val addonsPlanMetadata = GetAddonsPlanMetadataByLocationIdInteractor(provideServicePlanRepository()).invoke(locationId)
        val plan = GetPlanByLocationIdInteractor(provideServicePlanRepository(), locationId).invoke() ?: return false
        val planMetadata = GetPlanMetadataByPlanCodeInteractor(provideServicePlanRepository(), plan.planCode).invoke() ?: return false
        // Non-basic plans return true directly; for example, a basic plan with one add-on also
        // returns true.
        return if (planMetadata.isBasic() && addonsPlanMetadata.isEmpty()) {
            when (planMetadata.planCode) {
                // Legacy basic plans only count if some enabled device still has cloud storage days
                BASIC_PLAN, BASICPLUS_PLAN -> {
                    // A null device list counts as having no devices and gives false.
                    plan.devicesEnabled?.let { devicesEnabled -> devicesEnabled.anyDeviceHaveAvailableCloudRecordingDays() } ?: false
                }

                else -> false
            }
        } else true
    }

    /**
     * Stops at the first device whose GetAvailableCloudStorageDaysInteractor result is above 0. An
     * empty list, or all devices at 0, gives false.
     */
    private fun List<String>.anyDeviceHaveAvailableCloudRecordingDays(): Boolean {
        if (this.isEmpty()) return false
        for (deviceId in this) {
            val availableCloudStorageDays = GetAvailableCloudStorageDaysInteractor(deviceId).invoke()
            if (availableCloudStorageDays > 0) {
                return true
            }
        }
        return false
    }
}
