/*
 * Reports whether the given location has at least one provisioned siren module that is online,
 * checking each module's unique id against the location through the injected interactor.
 */
package com.lansalor.devices.siren.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.domain.GetIsDeviceUniqueIdInLocationInteractor
import javax.inject.Inject

class HasProvisionedSirenModulesOnlineInLocationInteractor @Inject constructor(private val getIsDeviceUniqueIdInLocationInteractor: GetIsDeviceUniqueIdInLocationInteractor) {
    operator fun invoke(locationId: String): Boolean = DeviceUtils.getInstance().provisionedSirenModules
        .filter { it.isOnline && getIsDeviceUniqueIdInLocationInteractor(it.uniqueId, locationId) }
        .count() > 0
}
