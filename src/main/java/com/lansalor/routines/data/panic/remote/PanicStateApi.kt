/*
 * Retrofit declaration of the panic state endpoint, read with GET and replaced with PUT on the
 * same path; unlike the settings API, the PUT takes the revision as a plain Long query value
 * rather than a Revision.
 */
package com.lansalor.routines.data.panic.remote

import com.lansalor.routines.data.common.remote.RevisionResponse
import com.lansalor.routines.data.panic.remote.dto.PanicStateAutomationsResponseDto
import com.lansalor.routines.data.panic.remote.dto.PanicStateDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface PanicStateApi {

    @GET("/hmsweb/automation/v3/panicState")
    suspend fun getPanicState(): PanicStateAutomationsResponseDto

    @PUT("/hmsweb/automation/v3/panicState")
    suspend fun updatePanicState(
        @Query("revision") revision: Long,
        @Body panicState: PanicStateDto
    ): RevisionResponse
}
