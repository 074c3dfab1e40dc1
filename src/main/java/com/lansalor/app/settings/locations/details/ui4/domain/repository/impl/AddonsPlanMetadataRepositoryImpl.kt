/*
 * Collects add-on plan metadata for a location from two sources. First come the add-ons recorded
 * on the location's service plan. Then, when the cached location and its devices are found, come
 * partner plans that are enabled on at least one of those devices.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository.impl

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.AddonsPlanMetadataRepository
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor
import com.lansalor.locations.domain.GetCachedLocationByLocationIdentifierInteractor

class AddonsPlanMetadataRepositoryImpl constructor(
    private val repository: ServicePlanRepository,
    private val getDevicesForLocationInteractor: GetLocationDevicesInteractor,
    private val cachedLocationByLocationIdentifierInteractor: GetCachedLocationByLocationIdentifierInteractor
) : AddonsPlanMetadataRepository {

    override suspend fun execute(locationIdentifier: String): List<PlanMetadata> {
        // General Addons added.
        val servicePlan = repository.getPlanByLocationId(locationIdentifier)
        // A missing plan or add-on list gives an empty list, and any plan code whose metadata
        // lookup returns null is dropped.
        val addons = servicePlan?.addonsAdded?.let {
            it.mapNotNull { repository.getPlanMetadataByPlanCode(it.planCode) }
        }.orEmpty().toMutableList()

        val location = cachedLocationByLocationIdentifierInteractor.invoke(LocationIdentifier(locationIdentifier))
        val devices = location?.let {
            getDevicesForLocationInteractor.invoke(location, true)
        }

        // Devices are null only when the location is not in the cache, and then only the general
        // add-ons are returned.
        if (devices != null) {
            val possibleDeviceUniqueIds: List<String> =
                devices.mapNotNull {
                    it.uniqueId
                }

            // A partner plan is kept when any of its enabled device ids equals a device uniqueId,
            // and a null devicesEnabled counts as no match. For example, devices A and B keep a
            // plan that is enabled for C and B.
            val addonPlansForDevices = repository.getPartnerData()
                ?.partnerPlans
                ?.filter { plan ->
                    plan.devicesEnabled?.map {
                            it.deviceId
                        }
                        ?.any {
                            it in possibleDeviceUniqueIds
                        } == true
                }

            addonPlansForDevices
                ?.mapNotNull { partnerPlan -> repository.getPlanMetadataByPlanCode(partnerPlan.planCode) }
                .let {
                    addons.addAll(it.orEmpty())
                }
        }

        return addons
    }
}
