/*
 * Converts a domain emergency location into the parcelable UI location model, copying id, owner
 * and name directly and flattening the optional address.
 */
package com.lansalor.ui.presentation.mapper

import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.ui.presentation.model.EmergencyResponseLocation

class EmergencyLocationToEmergencyResponseLocationMapper : (EmergencyLocation) -> EmergencyResponseLocation {

    /**
     * A null address, or any null part of it, becomes an empty string, so a location with no
     * address gets empty strings in all five address fields.
     */
    override fun invoke(data: EmergencyLocation): EmergencyResponseLocation = EmergencyResponseLocation(
        locationId = data.id,
        ownerId = data.ownerId,
        locationName = data.name,
        addressLine1 = data.address?.line1.orEmpty(),
        addressLine2 = data.address?.line2.orEmpty(),
        city = data.address?.city.orEmpty(),
        state = data.address?.state.orEmpty(),
        zip = data.address?.zipCode.orEmpty(),
    )
}
