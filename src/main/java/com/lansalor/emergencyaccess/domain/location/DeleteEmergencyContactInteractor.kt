package com.lansalor.emergencyaccess.domain.location

interface DeleteEmergencyContactInteractor {

    /**
     * A contact is addressed by both its location id and contact id.
     */
    suspend fun execute(locationId: String, contactId: String)
}
