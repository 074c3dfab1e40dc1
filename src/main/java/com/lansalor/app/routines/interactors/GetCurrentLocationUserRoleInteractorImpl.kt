/*
 * Works out the current user's role in the location selected in the cache. The selected location
 * is read through a cache interactor built on each call. It is then checked in order: no location
 * gives USER, an owned location gives OWNER, any admin device in the location gives ADMIN, and
 * anything else gives USER. Devices are loaded through the injected DeviceUtils provider only when
 * the location exists and is not owned.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.user.UserRole

class GetCurrentLocationUserRoleInteractorImpl(
    private val deviceUtilsProvider: () -> DeviceUtils
) : GetCurrentLocationUserRoleInteractor {

    override fun invoke(): UserRole {
        val location = GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        ).invoke()

        // Order matters: an owned location returns OWNER even if some of its devices also carry
        // the ADMIN role.
        return when {
            location == null ->
                UserRole.USER
            UserLocationUtils.isOwned(location) ->
                UserRole.OWNER
            hasDevicesWithAdminRole(location) ->
                UserRole.ADMIN
            else ->
                UserRole.USER
        }
    }

    private fun hasDevicesWithAdminRole(location: UserLocation): Boolean {
        val deviceUtils = deviceUtilsProvider.invoke()
        val devices = DeprecatedGetLocationDevicesInteractor(
            location, deviceUtils, true
        ).invoke()

        return devices.any { it.userRole == USER_ROLE.ADMIN }
    }
}
