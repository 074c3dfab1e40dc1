/*
 * Contract for fetching the add-on plan metadata that applies to one location.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository

import com.lansalor.app.offers.model.PlanMetadata

interface AddonsPlanMetadataRepository {
    suspend fun execute(locationIdentifier: String): List<PlanMetadata>
}
