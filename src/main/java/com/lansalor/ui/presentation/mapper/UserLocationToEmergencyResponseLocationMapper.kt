/*
 * Converts a user location into the same parcelable UI location model, so user and emergency
 * locations reach the UI in one shape.
 */
package com.lansalor.ui.presentation.mapper

import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.presentation.model.EmergencyResponseLocation

class UserLocationToEmergencyResponseLocationMapper : (UserLocation) -> EmergencyResponseLocation {

    /**
     * Any missing address part, or a null address, becomes an empty string; id, owner and name
     * pass through unchanged.
     */
    override fun invoke(data: UserLocation): EmergencyResponseLocation = EmergencyResponseLocation(
        locationId = data.locationId,
        ownerId = data.ownerId,
        locationName = data.locationName,
        addressLine1 = data.address?.addressLine1.orEmpty(),
        addressLine2 = data.address?.addressLine2.orEmpty(),
        city = data.address?.city.orEmpty(),
        state = data.address?.state.orEmpty(),
        zip = data.address?.zip.orEmpty(),
    )
}
