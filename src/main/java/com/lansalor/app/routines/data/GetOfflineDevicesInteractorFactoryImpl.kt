/*
 * Builds GetOfflineDevicesWithCurrentModeTriggersImpl instances for a list of rules and a location
 * ID, handing each one the repository and notification manager this factory was constructed with.
 */
package com.lansalor.app.routines.data

import com.lansalor.app.routines.interactors.GetOfflineDevicesWithCurrentModeTriggersImpl
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.routines.domain.modes.active.interactor.GetOfflineDevicesInteractorFactory
import com.lansalor.routines.domain.rules.Rule

class GetOfflineDevicesInteractorFactoryImpl(
    private val userLocationsRepository: UserLocationsRepository,
    private val deviceUtilsProvider: () -> DeviceUtils,
    private val deviceNotificationManager: DeviceNotificationManager,
) : GetOfflineDevicesInteractorFactory {

    override fun create(
        rules: List<Rule>,
        locationId: String,
    ): GetOfflineDevicesWithCurrentModeTriggersImpl {
        // deviceUtilsProvider is invoked on each create, so every interactor gets the DeviceUtils
        // the provider returns at that moment.
        return GetOfflineDevicesWithCurrentModeTriggersImpl(
            rules,
            locationId,
            userLocationsRepository,
            deviceUtilsProvider(),
            deviceNotificationManager
        )
    }

}
