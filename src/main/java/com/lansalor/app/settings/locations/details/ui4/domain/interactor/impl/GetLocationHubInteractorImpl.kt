/*
 * Finds the provisioned security hub of a cached location and returns its id and online flag, or
 * Failed when none is found. Each gateway device id is resolved through DeviceUtils.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetLocationHubInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetLocationHubInteractor.LocationHubResult
import com.lansalor.common.domain.device.SecurityHubIdentifier
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.data.repo.UserLocationsRepository

class GetLocationHubInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
    private val deviceUtils: DeviceUtils,
) : GetLocationHubInteractor {

    override suspend fun execute(locationIdentifier: String): LocationHubResult {
        // Each step passes null onward, so an unknown location id, null gateway devices, ids that
        // don't resolve to a SecurityHub, or no provisioned hub all end in Failed. The first
        // provisioned hub in gateway order wins.
        val targetHub = userLocationsRepository.getCachedUserLocations()
            .allLocations()
            .firstOrNull { it.locationId == locationIdentifier }
            ?.gatewayDevices
            ?.mapNotNull { deviceUtils.getDeviceByUniqueId(it, SecurityHub::class.java) }
            ?.firstOrNull { it.state == DEVICE_STATE.provisioned }
            ?.let {
                // A provisioned hub with a null deviceId also gives null here, and later hubs are
                // not tried.
                it.deviceId?.let { identifier ->
                    LocationHubResult.Success(
                        securityHubId = SecurityHubIdentifier(identifier),
                        hubIsOnline = it.isOnline
                    )
                }
            }

        return targetHub ?: LocationHubResult.Failed
    }
}
