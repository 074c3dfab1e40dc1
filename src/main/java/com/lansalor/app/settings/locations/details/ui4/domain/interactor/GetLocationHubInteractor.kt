/*
 * Declares a contract that looks up a location's security hub. Success returns the hub identifier
 * together with whether the hub is online, and Failed returns nothing. The factory supplies the
 * user-locations repository and a DeviceUtils instance.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl.GetLocationHubInteractorImpl
import com.lansalor.common.domain.device.SecurityHubIdentifier
import com.lansalor.devices.DeviceUtils

interface GetLocationHubInteractor {
    suspend fun execute(locationIdentifier: String): LocationHubResult

    sealed class LocationHubResult {
        /**
         * Both values arrive together, so the online flag always refers to the returned hub.
         */
        data class Success(val securityHubId: SecurityHubIdentifier, val hubIsOnline: Boolean) : LocationHubResult()
        object Failed : LocationHubResult()
    }

    companion object {
        fun create(): GetLocationHubInteractor = GetLocationHubInteractorImpl(
            provideUserLocationsRepository(),
            DeviceUtils.getInstance()
        )
    }
}
