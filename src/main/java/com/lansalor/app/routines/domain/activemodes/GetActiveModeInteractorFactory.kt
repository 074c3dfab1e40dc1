/*
 * Chooses which active-mode interactor a device uses. With locations enabled, it finds the
 * device's location in the cached locations and builds the routines interactor on that location's
 * mode repository. Otherwise it builds the legacy interactor from the automation config.
 * Dependencies arrive as provider lambdas, so create calls only the ones its branch needs.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.modes.active.ActiveModeRepository

class GetActiveModeInteractorFactory(
    private val arloAutomationConfigProvider: () -> ArloAutomationConfig,
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val activeModeRepositoryProvider: (locationId: String) -> ActiveModeRepository,
) {

    enum class Status { Armed, Disarmed }

    fun create(deviceUniqueId: String): BaseActiveModeInteractor {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            // With locations enabled, the active mode is read from the repository of the
            // location the device belongs to.

            val locationsRepository = userLocationsRepositoryProvider()

            val location = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(locationsRepository)
                .invoke(deviceUniqueId)
            val locationId = location?.locationId

            // If the cache has no location for the device, locationId is null. requireNotNull then
            // throws IllegalArgumentException, so create fails instead of returning an interactor.
            val activeModeRepository = activeModeRepositoryProvider(requireNotNull(locationId))

            RoutinesGetActiveModeInteractor(
                activeModeRepository = activeModeRepository,
            )
        } else {
            // Without locations, the legacy interactor works from the device and automation config.
            LegacyGetActiveModeInteractor(
                gatewayUniqueId = deviceUniqueId,
                automationConfig = arloAutomationConfigProvider(),
            )
        }
    }
}
