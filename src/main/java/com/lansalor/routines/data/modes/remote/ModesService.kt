/*
 * Declares the Retrofit endpoints for reading, updating and deleting modes. Each write is sent
 * with a revision query parameter and answers with a RevisionResponse.
 */
package com.lansalor.routines.data.modes.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.common.remote.RevisionResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ModesService {
    @GET("/hmsweb/automation/v3/modes")
    suspend fun getModes(): BaseAutomationsResponse<Map<String, @JvmSuppressWildcards Mode>>

    /**
     * The modeId path segment takes the mode-type string produced by ModeTypeMapper.mapInverse.
     */
    @PUT("/hmsweb/automation/v3/modes/{modeId}")
    suspend fun updateMode(
        @Body mode: Mode,
        @Path("modeId") modeId: String,
        @Query("revision") revision: Revision
    ): RevisionResponse

    /**
     * Takes the same path id and revision as updateMode, but sends no body.
     */
    @DELETE("/hmsweb/automation/v3/modes/{modeId}")
    suspend fun deleteMode(
        @Path("modeId") modeId: String,
        @Query("revision") revision: Revision
    ): RevisionResponse
}
