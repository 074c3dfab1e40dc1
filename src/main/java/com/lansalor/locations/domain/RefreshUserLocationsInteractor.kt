/*
 * Refreshes user locations from the repository and, when needed, picks a location to store as the
 * current selection. invoke refreshes first, then runs two checks to decide whether to select: the
 * cached selection is missing or no longer among the refreshed locations, or the shared-location
 * rule applies. The selection is written through SetCurrentSelectedLocationIdInteractor into the
 * same repository that the first check reads.
 */
package com.lansalor.locations.domain

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.logger.ArloLog

class RefreshUserLocationsInteractor constructor(
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) : SuspendInteractor<UserLocations> {

    private fun isLocationWithDevices(userLocation: UserLocation) =
        userLocation.gatewayDevices.isNotEmpty() || userLocation.locationGroups.any { it.deviceOrder.isNotEmpty() }

    override suspend operator fun invoke(): UserLocations {
        val userLocations = userLocationsRepository.refresh()
        // Either check forces a new selection. For example, with one owned location without
        // devices and one shared location, shouldShowSharedLocation is true even when the current
        // selection is valid.
        val isSelectDefaultLocation =
            shouldSelectLocation(userLocations) || shouldShowSharedLocation(userLocations)
        if (isSelectDefaultLocation) {
            selectCurrentLocation(userLocations)
        }
        return userLocations
    }

    private fun shouldSelectLocation(userLocations: UserLocations): Boolean {
        val currentSelectedLocationId =
            currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache()
        val allUserLocations = userLocations.allLocations()
        val isCurrentSelectedLocationValid =
            allUserLocations.any { it.locationId == currentSelectedLocationId }
        return currentSelectedLocationId == null || !isCurrentSelectedLocationValid
    }

    private suspend fun selectCurrentLocation(userLocations: UserLocations) {
        // For example, owned [A with no devices] and shared [B] take the else branch and select B.
        // An owned location with devices, or zero or two or more shared locations, picks the
        // default location, otherwise the first entry of allLocations().
        val location = when {
            //Select the owned location always if it has at least 1 device, only if not, select the shared location
            userLocations.ownedLocations.any { isLocationWithDevices(it) } || userLocations.sharedLocations.size != 1 -> {
                //Select the default location if it exists, otherwise select the first location
                userLocations.allLocations().firstOrNull { it.isDefault }
                    ?: userLocations.allLocations().firstOrNull()
            }

            else -> {
                //Only if no even a single owned location with an device select shared
                userLocations.sharedLocations.firstOrNull()
            }
        }
        // This happens when allLocations() is empty, and the stored selection is then left
        // unchanged.
        if (location == null) {
            ArloLog.w(getTAG(), "selectDefaultLocation: no selectable location found")
            return
        }
        ArloLog.d(getTAG(), "selectDefaultLocation: selecting location - ${location.locationId}")
        SetCurrentSelectedLocationIdInteractor(
            location.locationId, currentSelectedLocationIdRepository
        )()

    }

    /**
     * True when no owned location has devices and at most one shared location exists. With zero
     * shared locations, selection still goes through the first branch above.
     */
    private fun shouldShowSharedLocation(userLocations: UserLocations) =
        !(userLocations.ownedLocations.any { isLocationWithDevices(it) }
                || userLocations.sharedLocations.size > 1)
}
