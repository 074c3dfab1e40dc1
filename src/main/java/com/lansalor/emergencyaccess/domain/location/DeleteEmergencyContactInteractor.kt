/*
 * Declares a suspending contract that removes one contact, named by its location identifier and
 * contact identifier.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.emergencyaccess.domain.location.model.Contact

interface DeleteEmergencyContactInteractor {

    suspend fun execute(locationId: LocationIdentifier, contactId: Contact.Identifier)
}
