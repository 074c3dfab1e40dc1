/*
 * Retrofit endpoints for geofence automations. Create, update and delete send a revision query
 * value and return both geofences and modes. Fetching returns only the geofence map.
 * reportGeofenceState is a separate, location-scoped PUT that returns nothing.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GeofencesApi {
    @POST("/hmsweb/automation/v3/geofences")
    suspend fun createGeofence(
        @Query("modes") modes: String?,
        @Query("revision") revision: Long,
        @Body geofence: GeofenceDto
    ): GeofencesAndModesDto

    @DELETE("/hmsweb/automation/v3/geofences/{geofenceId}")
    suspend fun deleteGeofence(
        @Path("geofenceId") geofenceId: String,
        @Query("revision") revision: Long
    ): GeofencesAndModesDto

    @GET("/hmsweb/automation/v3/geofences")
    suspend fun getGeofences(): BaseAutomationsResponse<Map<String, GeofenceDto>>

    /**
     * The state is sent only as the deviceMode query value; this PUT has no request body.
     */
    @PUT("/hmsweb/users/locations/{locationId}/geofences/{geofenceId}/changeMode")
    suspend fun reportGeofenceState(
        @Path("locationId") locationId: String,
        @Path("geofenceId") geofenceId: String,
        @Query("deviceMode") deviceMode: String
    )

    @PUT("/hmsweb/automation/v3/geofences/{geofenceId}")
    suspend fun updateGeofence(
        @Path("geofenceId") geofenceId: String,
        @Query("modes") modes: String?,
        @Query("revision") revision: Long,
        @Body geofence: GeofenceDto
    ): GeofencesAndModesDto
}
