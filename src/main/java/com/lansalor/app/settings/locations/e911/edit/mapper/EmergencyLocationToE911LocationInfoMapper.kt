/*
 * Copies an EmergencyLocation's name, address lines, city, postal code, phone number and state
 * into a new E911LocationInfo; the class implements the function type, so an instance is called
 * like a function.
 */
package com.lansalor.app.settings.locations.e911.edit.mapper

import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.app.settings.locations.e911.edit.model.E911LocationInfo

class EmergencyLocationToE911LocationInfoMapper : (EmergencyLocation) -> E911LocationInfo {
    override fun invoke(emergencyLocation: EmergencyLocation): E911LocationInfo {
        // states is not passed, so it keeps its null default.
        return E911LocationInfo(
            locationName = emergencyLocation.name,
            address1 = emergencyLocation.address1,
            address2 = emergencyLocation.address2,
            city = emergencyLocation.city,
            postalCode = emergencyLocation.postalCode,
            phoneNumber = emergencyLocation.phoneNumber,
            state = emergencyLocation.state
        )
    }
}
