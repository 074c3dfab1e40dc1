/*
 * Contract for fetching the metadata of a location's service plan, or null when there is none.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository

import com.lansalor.app.offers.model.PlanMetadata

interface PlanMetadataRepository {
    suspend fun execute(locationIdentifier: String): PlanMetadata?
}
