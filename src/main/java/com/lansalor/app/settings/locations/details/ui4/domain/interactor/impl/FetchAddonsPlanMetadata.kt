/*
 * Delegates the add-on plan lookup for one location to the interactor's addonsPlanRepository.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

internal suspend fun GetUserLocationSettingsInteractorImpl.fetchAddonsPlanMetadata(
    locationId: String
) = addonsPlanRepository.execute(locationId)
