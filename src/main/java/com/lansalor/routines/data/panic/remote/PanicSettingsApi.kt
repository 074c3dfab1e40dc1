/*
 * Retrofit declaration of the panic settings endpoint: GET returns the settings DTO wrapped with
 * its revision, and PUT on the same path sends new settings in the body, passes the revision as a
 * query parameter and receives a revision response.
 */
package com.lansalor.routines.data.panic.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.common.remote.RevisionResponse
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface PanicSettingsApi {

    @GET("/hmsweb/automation/v3/panicSettings")
    suspend fun getPanicSettings(): BaseAutomationsResponse<EmergencySettingsDto>

    @PUT("/hmsweb/automation/v3/panicSettings")
    suspend fun setPanicSettings(
        @Query("revision") revision: Revision,
        @Body settings: EmergencySettingsDto
    ): RevisionResponse
}
