/*
 * Picks which interactor performs a mode change for a device and returns a function that builds
 * its status flow when called. With locations enabled, the device's location id is looked up from
 * cache during create and the routines path is used; otherwise the legacy gateway path is used.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class SetActiveModeInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val activeModeRepositoryProvider: (locationId: String) -> ActiveModeRepository,
    private val arloAutomationConfigProvider: () -> ArloAutomationConfig,
) {
    enum class Mode {
        ArmHome,
        ArmAway,
        Disarm,
    }

    /**
     * Started comes first except when no location id was found, in which case the flow emits only
     * Failed.
     */
    enum class Status {
        Started,
        Success,
        Failed,
    }

    fun create(
        uniqueId: String,
        mode: Mode,
    ): () -> Flow<Status> {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            val location = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                userLocationsRepositoryProvider()
            )
                .invoke(uniqueId)
            val locationId = location?.locationId

            fun () = if (locationId == null) {
                flowOf(Status.Failed)
            } else {
                RoutinesSetActiveModeInteractor(
                    mode = mode,
                    activeModeRepository = activeModeRepositoryProvider(locationId),
                ).invoke()
            }
        } else {
            // The device uniqueId is passed as the gateway id, and the config provider runs each
            // time the returned function is called.
            fun () = LegacySetActiveModeInteractor(
                gatewayUniqueId = uniqueId,
                mode = mode,
                arloAutomationConfig = arloAutomationConfigProvider(),
            ).invoke()
        }
    }
}
