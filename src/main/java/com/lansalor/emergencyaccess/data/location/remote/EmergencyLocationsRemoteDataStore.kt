/*
 * Declares the remote operations on emergency locations. It fetches every location, saves one, and
 * creates, updates, verifies or deletes contacts. A contact is addressed by a contactId string
 * plus a locationId, except on delete, which takes a Contact.Identifier.
 */
package com.lansalor.emergencyaccess.data.location.remote

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import org.json.JSONObject

interface EmergencyLocationsRemoteDataStore {

    /**
     * Pairs each mapped domain location with the raw JSON it was read from.
     */
    data class Result(
        val location: EmergencyLocation,
        val json: JSONObject
    )

    @Throws(
        RemoteDataStoreAccessException::class
    )
    suspend fun getAll(): List<Result>


    suspend fun save(location: EmergencyLocation)

    suspend fun createContact(contact: Contact)
    suspend fun updateContact(contact: Contact, contactId: String)

    suspend fun verifyPhoneNumber(
        contactId: String,
        locationId: String,
        verificationNumber: String
    )

    suspend fun resendVerificationCode(
        contactId: String,
        locationId: String
    )

    suspend fun deleteContact(locationId: String, contactId: Contact.Identifier)
}
