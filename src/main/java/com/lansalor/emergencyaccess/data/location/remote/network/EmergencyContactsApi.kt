/*
 * Declares Retrofit endpoints that create, update and delete a contact on an emergency location,
 * and each call suspends until the server replies. Create and update both send the domain Contact
 * as the JSON body and read back the same response type.
 */
package com.lansalor.emergencyaccess.data.location.remote.network

import com.lansalor.emergencyaccess.data.location.remote.network.model.response.AddEmergencyLocationContactResponse
import com.lansalor.emergencyaccess.data.location.remote.network.model.response.ResponseWithEmptyBody
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.networking.configurator.retrofit.adapter.factory.CustomReturnType

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface EmergencyContactsApi {

    @POST("/hmsguard/user/emergency/location/contact")
    suspend fun createEmergencyContact(@Body contact: Contact): AddEmergencyLocationContactResponse

    @PUT("/hmsguard/user/emergency/location/contact/{contact-id}")
    suspend fun updateEmergencyContact(
        @Path("contact-id") contactId: String,
        @Body contact: Contact
    ): AddEmergencyLocationContactResponse

    /**
     * Unlike update, delete also needs the location id in its path, and it is the only call here
     * marked with CustomReturnType.
     */
    @CustomReturnType
    @DELETE("/hmsguard/user/emergency/location/{locationId}/contact/{contactId}")
    suspend fun deleteEmergencyContact(
        @Path("locationId") locationId: String,
        @Path("contactId") contactId: String
    ): ResponseWithEmptyBody
}
