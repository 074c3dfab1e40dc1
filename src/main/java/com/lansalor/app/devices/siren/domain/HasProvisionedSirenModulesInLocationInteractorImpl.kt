/*
 * Reports whether any siren module in the shared DeviceUtils provisioned list belongs to the given
 * location, testing each module's uniqueId with IsDeviceUniqueIdInLocationInteractor backed by the
 * user locations repository.
 */
package com.lansalor.app.devices.siren.domain

import com.lansalor.app.locations.domain.IsDeviceUniqueIdInLocationInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository

class HasProvisionedSirenModulesInLocationInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
) : HasProvisionedSirenModulesInLocationInteractor {

    override fun invoke(locationId: String): Boolean {
        val provisionedSirenModules =
            DeviceUtils.getInstance().provisionedSirenModules.filter {
                IsDeviceUniqueIdInLocationInteractor(it.uniqueId, locationId, userLocationsRepository).invoke()
            }
                .count()

        // Every module is checked before counting, and one match is enough for true.
        return provisionedSirenModules > 0
    }
}
