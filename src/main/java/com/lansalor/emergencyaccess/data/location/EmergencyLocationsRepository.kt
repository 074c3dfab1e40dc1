/*
 * Contract for emergency locations: reading them, updating one, refreshing from the remote side,
 * getting a location's raw JSON, and managing a location's contacts, including phone number
 * verification.
 */
package com.lansalor.emergencyaccess.data.location

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

interface EmergencyLocationsRepository {
    suspend fun getAll(): List<EmergencyLocation>

    /**
     * Takes a nullable id and returns a stream that may emit null.
     */
    suspend operator fun get(locationId: String?): Flow<EmergencyLocation?>

    suspend fun updateLocation(location: EmergencyLocation)

    /**
     * Declares that a failed remote access surfaces as RemoteDataStoreAccessException.
     */
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun refresh()

    /**
     * Not suspending, so callers get the JSON synchronously.
     */
    fun getLocationJson(locationId: String): JSONObject?

    suspend fun addEmergencyContact(
        contact: Contact
    )

    suspend fun updateEmergencyContact(
        contact: Contact,
        contactId: String
    )

    suspend fun deleteEmergencyContact(
        locationId: String,
        contactId: String
    )

    /**
     * The argument order is contactId then locationId here, the reverse of deleteEmergencyContact.
     */
    suspend fun verifyPhoneNumber(
        contactId: String,
        locationId: String,
        verificationNumber: String
    )

    suspend fun resendVerificationCode(
        contactId: String,
        locationId: String
    )
}
