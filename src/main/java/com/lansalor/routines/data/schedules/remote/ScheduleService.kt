/*
 * Retrofit endpoints for the v3 schedules API. GET returns schedules in a map keyed by string.
 * Each write sends a revision query parameter and returns SchedulesAndModesResponse, which carries
 * both the schedules and the modes collections.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ScheduleService {

    @GET("/hmsweb/automation/v3/schedules")
    suspend fun getSchedule(): BaseAutomationsResponse<MutableMap<String, ScheduleDto>>

    /**
     * Retrofit leaves out a null modes value from the query string. Unlike update and delete, this
     * call sends no schedule id.
     */
    @POST("/hmsweb/automation/v3/schedules")
    suspend fun addSchedule(
        @Query("modes") modes: String?,
        @Query("revision") revision: Revision,
        @Body schedule: ScheduleDto
    ): SchedulesAndModesResponse

    @PUT("/hmsweb/automation/v3/schedules/{scheduleId}")
    suspend fun updateSchedule(
        @Body schedule: ScheduleDto,
        @Path("scheduleId") scheduleId: String,
        @Query("modes") modes: String?,
        @Query("revision") revision: Revision
    ): SchedulesAndModesResponse

    /**
     * Sends no body and no modes parameter, but the response still carries both collections.
     */
    @DELETE("/hmsweb/automation/v3/schedules/{scheduleId}")
    suspend fun deleteSchedule(
        @Path("scheduleId") scheduleId: String,
        @Query("revision") revision: Revision
    ): SchedulesAndModesResponse
}
