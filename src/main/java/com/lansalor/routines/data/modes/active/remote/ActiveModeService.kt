/*
 * Retrofit endpoints that read and set a location's active mode on the automation service; both
 * use the same path. The GET's reply is wrapped in BaseAutomationsResponse, and the PUT's reply is
 * a RevisionResponse.
 */
package com.lansalor.routines.data.modes.active.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.common.remote.RevisionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface ActiveModeService {

    /**
     * properties is null while the location has no active mode yet.
     */
    @GET("/hmsweb/automation/v3/activeMode")
    suspend fun getActiveMode(): BaseAutomationsResponse<ActiveModeDto?>

    /**
     * The revision query parameter carries Revision.value from the caller, and the
     * RevisionResponse carries the revision that the server returns for the change.
     */
    @PUT("/hmsweb/automation/v3/activeMode")
    suspend fun activateMode(
        @Query("revision") revision: Long,
        @Body activeMode: ActiveModeDto
    ): RevisionResponse
}
