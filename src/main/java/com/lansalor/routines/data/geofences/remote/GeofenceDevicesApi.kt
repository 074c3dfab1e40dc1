/*
 * Declares Retrofit suspend calls that list devices across all locations or for one location, and
 * delete a device by id.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.networking.configurator.retrofit.adapter.factory.CustomReturnType
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface GeofenceDevicesApi {

    @GET("hmsweb/users/locations/smartdevices")
    suspend fun getAllGeofenceDevices():
            List<GeofenceDeviceDto>

    /**
     * Retrofit substitutes locationId into the path segment of the same route the all-locations
     * call uses.
     */
    @GET("hmsweb/users/locations/{locationId}/smartdevices")
    suspend fun getGeofenceDevices(@Path("locationId") locationId: String):
            List<GeofenceDeviceDto>

    /**
     * Deleting needs only the device id in the path, with no location segment.
     */
    @CustomReturnType
    @DELETE("hmsweb/users/locations/smartdevices/{deviceId}")
    suspend fun removeGeofenceDevice(@Path("deviceId") deviceId: String, ): EmptyResponse
}
