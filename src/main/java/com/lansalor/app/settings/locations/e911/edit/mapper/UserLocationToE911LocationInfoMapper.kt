/*
 * Builds an E911LocationInfo from a UserLocation's name and nested address; the class is itself a
 * function type, so an instance is invoked directly.
 */
package com.lansalor.app.settings.locations.e911.edit.mapper

import com.lansalor.app.settings.locations.e911.edit.model.E911LocationInfo
import com.lansalor.locations.domain.model.UserLocation

class UserLocationToE911LocationInfoMapper : (UserLocation) -> E911LocationInfo {
    override fun invoke(userLocation: UserLocation): E911LocationInfo {
        // A null address leaves every address field null; phoneNumber and states are never set
        // here and stay null.
        return E911LocationInfo(
            locationName = userLocation.locationName,
            address1 = userLocation.address?.addressLine1,
            address2 = userLocation.address?.addressLine2,
            city = userLocation.address?.city,
            postalCode = userLocation.address?.zip,
            state = userLocation.address?.state
        )
    }
}
