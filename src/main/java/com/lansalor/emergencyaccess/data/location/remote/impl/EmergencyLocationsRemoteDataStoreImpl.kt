/*
 * Serves as the remote data store by forwarding each call to the locations API or the contacts
 * API. Reads fetch one response holding user and shared locations. Each location is converted to a
 * domain model and paired with a JSON copy of its raw response. Saves go through the request
 * mapper, while contact calls pass the domain Contact straight to the API.
 */
package com.lansalor.emergencyaccess.data.location.remote.impl

import com.lansalor.emergencyaccess.data.location.remote.EmergencyLocationsRemoteDataStore
import com.lansalor.emergencyaccess.data.location.remote.converter.EmergencyLocationResponseToEmergencyLocationMapper
import com.lansalor.emergencyaccess.data.location.remote.converter.EmergencyLocationToEmergencyLocationRequestMapper
import com.lansalor.emergencyaccess.data.location.remote.network.EmergencyContactsApi
import com.lansalor.emergencyaccess.data.location.remote.network.EmergencyLocationsApi
import com.lansalor.emergencyaccess.data.location.remote.network.model.request.VerifyPhoneNumberRequest
import com.lansalor.emergencyaccess.data.location.remote.network.model.response.EmergencyLocationResponse
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The remote data source implementation for the emergency locations and contacts APIs.
 */
class EmergencyLocationsRemoteDataStoreImpl(
    private val emergencyLocationsApi: EmergencyLocationsApi,
    private val emergencyContactsApi: EmergencyContactsApi,
    private val emergencyLocationResponseToEmergencyLocationMapper: EmergencyLocationResponseToEmergencyLocationMapper,
    private val emergencyLocationToEmergencyLocationRequestMapper: EmergencyLocationToEmergencyLocationRequestMapper
) :
    EmergencyLocationsRemoteDataStore {

    /**
     * A single Gson instance is reused for both lists. User locations come first in the result and
     * shared ones after. A null list adds nothing, so two null lists give an empty result.
     */
    override suspend fun getAll(): List<EmergencyLocationsRemoteDataStore.Result> {
        val gson = Gson()
        val emergencyLocationsResponse = emergencyLocationsApi.getEmergencyLocations()
        return convertEmergencyLocations(
            emergencyLocationsResponse.userLocations,
            gson
        ) + convertEmergencyLocations(emergencyLocationsResponse.sharedLocations, gson)
    }

    /**
     * Every save goes through the update endpoint, whether or not the location already exists
     * remotely.
     */
    override suspend fun save(location: EmergencyLocation) {
        emergencyLocationsApi.updateEmergencyLocation(
            emergencyLocationToEmergencyLocationRequestMapper.map(
                location
            )
        )
    }

    override suspend fun createContact(contact: Contact) {
        emergencyContactsApi.createEmergencyContact(contact)
    }

    override suspend fun updateContact(contact: Contact, contactId: String) {
        emergencyContactsApi.updateEmergencyContact(contactId, contact)
    }

    /**
     * The typed identifier is unwrapped to its raw id string for the API.
     */
    override suspend fun deleteContact(locationId: String, contactId: Contact.Identifier) {
        emergencyContactsApi.deleteEmergencyContact(locationId, contactId.id)
    }

    override suspend fun verifyPhoneNumber(
        contactId: String,
        locationId: String,
        verificationNumber: String
    ) {
        // The contact id is a call argument, while the location id and code go together in the
        // request body.
        emergencyLocationsApi.verifyPhoneNumber(
            contactId,
            VerifyPhoneNumberRequest(locationId, verificationNumber)
        )
    }

    override suspend fun resendVerificationCode(contactId: String, locationId: String) {
        // The API takes the location id first and the contact id second, the reverse of this
        // method's parameter order.
        emergencyLocationsApi.resendVerificationCode(locationId, contactId)
    }

    /**
     * Each response is serialized with Gson and re-parsed as a JSONObject, so callers keep every
     * raw field even if the mapper drops it. A null list maps to an empty list.
     */
    private fun convertEmergencyLocations(
        emergencyLocations: List<EmergencyLocationResponse>?,
        gson: Gson
    ) =
        emergencyLocations?.map { emergencyLocationResponse ->
            val jsonObject = JSONObject(gson.toJson(emergencyLocationResponse))
            val emergencyLocation =
                emergencyLocationResponseToEmergencyLocationMapper.map(emergencyLocationResponse)
            EmergencyLocationsRemoteDataStore.Result(emergencyLocation, jsonObject)
        }.orEmpty()
}
