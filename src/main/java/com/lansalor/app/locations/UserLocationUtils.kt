/*
 * Helpers that decide whether a location belongs to the current user and look up the selected
 * location's name in cached data. Ownership matches the user id or, for an installer account, the
 * customer's user id; shared is simply not owned.
 */
package com.lansalor.app.locations

import com.lansalor.app.account.Account
import com.lansalor.app.account.InstallerAccount
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation

object UserLocationUtils {

    @JvmStatic
    fun isOwned(location: UserLocation): Boolean {
        // The second comparison uses the customer's user id only when the current account is an
        // InstallerAccount.
        return location.ownerId == VuezoneModel.getUserID() || location.ownerId == Account.current()
            .let { it as? InstallerAccount }
            ?.customerAccountInfo
            ?.userId
    }

    @JvmStatic
    fun isShared(location: UserLocation): Boolean {
        return !isOwned(location)
    }

    @JvmStatic
    fun getCurrentSelectedLocationName(
        currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
        userLocationsRepository: UserLocationsRepository,
    ): String? {
        val currentSelectedId = GetCurrentSelectedLocationIdFromCacheInteractor(
            currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
        ).invoke()
        val userLocations = userLocationsRepository.getCachedUserLocations()
        val cachedUserLocations = userLocations.ownedLocations + userLocations.sharedLocations

        // Owned locations are searched before shared ones; if no cached location has the selected
        // id, the result is null.
        return cachedUserLocations.firstOrNull { it.locationId == currentSelectedId }?.locationName
    }
}
