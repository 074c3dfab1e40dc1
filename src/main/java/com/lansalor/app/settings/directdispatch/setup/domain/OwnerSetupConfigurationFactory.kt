package com.lansalor.app.settings.directdispatch.setup.domain

import com.lansalor.app.settings.directdispatch.setup.SetupConfiguration
import com.lansalor.base.creation.Factory
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor

/**
 * Chooses between continuing an unfinished owned location and starting onboarding from the
 * beginning; only the cached locations are consulted.
 */
internal class OwnerSetupConfigurationFactory(private val locationsRepository: EmergencyLocationsRepository) :
  Factory<SetupConfiguration> {

  override fun create(): SetupConfiguration {
    val locations = GetOwnedNotFinishedLocationsFromCacheInteractor(locationsRepository).execute()
    // When several unfinished locations exist, only the first one returned is continued.
    return locations.firstOrNull()?.let {
      // There is a not finished location => continue with this location
      SetupConfiguration.Continuation(it.id)
    } ?: run {
      // There are no not finished locations => started as usual onboarding
      SetupConfiguration.Origin
    }
  }
}
