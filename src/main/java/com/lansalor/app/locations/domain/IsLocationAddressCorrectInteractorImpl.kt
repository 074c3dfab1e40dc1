/*
 * Treats a location's emergency address as correct only when the cached emergency location has an
 * address whose line1, city, state and country code are all non-empty. A missing location or
 * address gives false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor

class IsLocationAddressCorrectInteractorImpl (
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
) : IsLocationAddressCorrectInteractor {
    override suspend operator fun invoke(userLocationId: String): Boolean {
       val emergencyLocation= getEmergencyLocationFromCacheInteractor.invoke(userLocationId)
        val address = emergencyLocation?.address
        return address != null && address.line1.isNotEmpty() && address.city.isNotEmpty() && address.countryCode?.code.isNullOrEmpty().not() && address.state.isNotEmpty()
    }
}
