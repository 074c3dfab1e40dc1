/*
 * Declares the Retrofit endpoints for emergency locations: creating one, listing them, replacing
 * one, and handling phone verification of a location's contact. Create and list read typed bodies,
 * while every call here that returns ResponseWithEmptyBody also carries CustomReturnType. Resend
 * targets a contact within a given location, while verify sends a VerifyPhoneNumberRequest for a
 * contact.
 */
package com.lansalor.emergencyaccess.data.location.remote.network

import com.lansalor.emergencyaccess.data.location.remote.network.model.request.EmergencyLocationRequest
import com.lansalor.emergencyaccess.data.location.remote.network.model.request.VerifyPhoneNumberRequest
import com.lansalor.emergencyaccess.data.location.remote.network.model.response.CreateEmergencyLocationResponse
import com.lansalor.emergencyaccess.data.location.remote.network.model.response.GetEmergencyLocationsResponse
import com.lansalor.emergencyaccess.data.location.remote.network.model.response.ResponseWithEmptyBody
import com.lansalor.networking.configurator.retrofit.adapter.factory.CustomReturnType

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface EmergencyLocationsApi {

    @POST("/hmsguard/user/emergency/location")
    suspend fun createEmergencyLocation(@Body location: EmergencyLocationRequest): CreateEmergencyLocationResponse

    @GET("/hmsguard/user/emergency/location")
    suspend fun getEmergencyLocations(): GetEmergencyLocationsResponse

    /**
     * Update puts no id in its path; it uses the same path as create and list, with PUT instead.
     */
    @CustomReturnType
    @PUT("/hmsguard/user/emergency/location")
    suspend fun updateEmergencyLocation(@Body location: EmergencyLocationRequest): ResponseWithEmptyBody

    @CustomReturnType
    @PUT("/hmsguard/user/emergency/location/{locationId}/contact/{contact-id}/resendverificationcode")
    suspend fun resendVerificationCode(
        @Path("locationId") locationId: String,
        @Path("contact-id") contactId: String
    ): ResponseWithEmptyBody

    /**
     * Unlike resend, this path has no location id, so only the contact id is placed in the URL.
     */
    @CustomReturnType
    @PUT("/hmsguard/user/emergency/location/contact/{contact-id}/verifyphone")
    suspend fun verifyPhoneNumber(
        @Path("contact-id") contactId: String,
        @Body verifyPhoneNumberRequest: VerifyPhoneNumberRequest
    ): ResponseWithEmptyBody

}
