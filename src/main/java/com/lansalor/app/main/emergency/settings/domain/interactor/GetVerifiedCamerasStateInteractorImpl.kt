/*
 * Decides whether video-verified cameras are available at a location. It loads the location from
 * the user-location cache, lists its devices, and reports Available only when at least one
 * security hub has professional monitoring enabled. A location missing from the cache, or a null
 * device list, gives NotAvailable.
 */
package com.lansalor.app.main.emergency.settings.domain.interactor

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.GetVerifiedCamerasStateInteractor
import com.lansalor.settings.emergency.ui.domain.model.VerifiedCamerasState

internal class GetVerifiedCamerasStateInteractorImpl(
    private val userLocationRepository: UserLocationsRepository,
    private val deviceUtils: DeviceUtils
) : GetVerifiedCamerasStateInteractor {

    override suspend fun execute(locationIdentifier: String): VerifiedCamerasState {
        val verifiedCamerasState = GetUserLocationByIdFromCacheInteractor(userLocationRepository)
            .invoke(locationIdentifier)
            ?.let { location -> DeprecatedGetLocationDevicesInteractor(location, deviceUtils, true).invoke() }
            ?.let {
                // This return inside let exits execute directly, so the elvis fallback below only
                // runs when the location or the device list was null.
                return if (isVideoVerificationAvailable(it)) {
                    VerifiedCamerasState.Available
                } else {
                    VerifiedCamerasState.NotAvailable
                }
            }
        return verifiedCamerasState ?: VerifiedCamerasState.NotAvailable
    }

    /**
     * Only SecurityHub devices are checked, so an empty list or one with no hubs gives false.
     */
    private fun isVideoVerificationAvailable(devices: List<ArloSmartDevice>) = devices.filterIsInstance<SecurityHub>()
        .any(ArloSmartUtils::isProfessionalMonitoringEnabled)
}
