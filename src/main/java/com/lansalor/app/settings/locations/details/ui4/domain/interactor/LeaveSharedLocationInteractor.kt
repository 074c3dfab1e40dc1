/*
 * Declares a contract for leaving a shared location by its identifier. Success returns the
 * location's name, and Failed returns nothing. The factory wires the implementation to the
 * user-locations and current-selected-location-id repositories, a DeviceProvisioningManager, and
 * DeviceUtils.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor

import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl.LeaveSharedLocationInteractorImpl
import com.lansalor.devices.DeviceUtils

interface LeaveSharedLocationInteractor {
    suspend fun execute(locationIdentifier: String): LeaveSharedLocationResult

    sealed class LeaveSharedLocationResult {
        data class Success(val locationName: String) : LeaveSharedLocationResult()
        object Failed : LeaveSharedLocationResult()
    }

    companion object {
        /**
         * Fetches the two repositories and the DeviceUtils instance into locals, then passes them
         * to the implementation. Each call also builds a new DeviceProvisioningManager around the
         * service-plan repository.
         */
        fun create(): LeaveSharedLocationInteractor {
            val userLocationsRepository = provideUserLocationsRepository()
            val currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
            val deviceUtils = DeviceUtils.getInstance()
            return LeaveSharedLocationInteractorImpl(
                userLocationsRepository,
                currentSelectedLocationIdRepository,
                DeviceProvisioningManager(
                    provideServicePlanRepository()
                ),
                deviceUtils
            )
        }
    }
}
