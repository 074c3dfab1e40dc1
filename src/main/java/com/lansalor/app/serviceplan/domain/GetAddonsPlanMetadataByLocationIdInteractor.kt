/*
 * Gathers plan metadata for each add-on of a location's plan by chaining two repository lookups.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository

class GetAddonsPlanMetadataByLocationIdInteractor(
    val servicePlanRepository: ServicePlanRepository
) {
    /**
     * Returns an empty list when the location has no plan or no add-ons. Add-ons with no metadata
     * are skipped, and duplicate plan codes produce duplicate entries.
     */
    operator fun invoke(locationId: String): List<PlanMetadata> {
        var addonPlansMetadata: MutableList<PlanMetadata> = mutableListOf()
        servicePlanRepository.getPlanByLocationId(locationId)?.addonsAdded?.let {
            for (addon in it) {
                val planMetadata =
                    servicePlanRepository.getPlanMetadataByPlanCode(addon.planCode)
                planMetadata?.apply {
                    addonPlansMetadata.add(planMetadata)
                }
            }
        }
        return addonPlansMetadata
    }
}
