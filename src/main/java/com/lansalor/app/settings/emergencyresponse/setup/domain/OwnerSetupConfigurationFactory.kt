package com.lansalor.app.settings.emergencyresponse.setup.domain

import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration
import com.lansalor.base.creation.Factory
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor

/**
 * Chooses between continuing an unfinished owned location and starting emergency response
 * onboarding from the beginning; only the cached locations are consulted.
 */
class OwnerSetupConfigurationFactory(private val locationsRepository: EmergencyLocationsRepository) :
    Factory<SetupConfiguration> {

    override fun create(): SetupConfiguration {
        val locations = GetOwnedNotFinishedLocationsFromCacheInteractor(locationsRepository).invoke()
        // When several unfinished locations exist, only the first one returned is continued.
        return locations.firstOrNull()?.let {
            SetupConfiguration.Continuation(it.id)
        } ?: SetupConfiguration.Origin
    }
}
