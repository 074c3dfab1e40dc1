package com.lansalor.routines.data.modes.active.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.common.remote.RevisionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface EntryExitDelayApi {

    @GET("/hmsweb/automation/v3/entryExitDelay")
    suspend fun getEntryExceptionState(): BaseAutomationsResponse<EntryExitDelayDto>

    /**
     * The revision is the one the state was read with; the reply carries the new revision.
     */
    @PUT("/hmsweb/automation/v3/entryExitDelay")
    suspend fun setEntryExceptionState(
        @Query("revision") revision: Long,
        @Body entryExitDelay: EntryExitDelayDto
    ): RevisionResponse
}
