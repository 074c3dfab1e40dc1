/*
 * Retrofit endpoints that read a user's list of dashboard items and post one item back, both as
 * suspend calls.
 */
package com.lansalor.dashboard.network

import com.lansalor.dashboard.data.network.DashboardJsonItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DashboardApi {

    /**
     * The ownerId argument fills the userId path segment, while uuid goes into the query string.
     */
    @GET("/hmsdevicemanagement/users/{userId}/dashboard")
    suspend fun getDashboard(
        @Path("userId") ownerId: String,
        @Query("uuid") uuid: String
    ): List<DashboardJsonItem>

    /**
     * Four path segments locate the dashboard; the item is sent as the request body and the reply
     * comes back as a String.
     */
    @POST("/hmsdevicemanagement/users/{userId}/location/{locationId}/dashboard/{dashboardId}/{uuid}")
    suspend fun saveDashboardWidgets(
        @Path("userId") userId: String,
        @Path("locationId") locationId: String,
        @Path("dashboardId") dashboardId: String,
        @Path("uuid") uuid: String,
        @Body request: DashboardJsonItem
    ): String

}
