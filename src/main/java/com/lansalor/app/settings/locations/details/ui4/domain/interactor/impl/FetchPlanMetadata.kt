/*
 * Looks up plan metadata for one location from planMetadataRepository.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.offers.model.PlanMetadata

/**
 * The nullable result is returned as the repository gives it.
 */
internal suspend fun GetUserLocationSettingsInteractorImpl.fetchPlanMetadata(
    locationId: String
): PlanMetadata? = planMetadataRepository.execute(locationId)
