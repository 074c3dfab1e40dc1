/*
 * Retrofit definition of the endpoint that posts an action test request.
 */
package com.lansalor.routines.data.common.remote.automation

import com.lansalor.networking.base.BaseResponse
import com.lansalor.routines.data.schedules.remote.TestAutomationDto
import retrofit2.http.Body
import retrofit2.http.POST

interface AutomationsService {

    /**
     * The leading slash makes this path resolve against the host root, dropping any path in the
     * base URL.
     */
    @POST("/hmsweb/automation/v3/actions/test")
    suspend fun testAutomation(@Body testAutomation: TestAutomationDto): BaseResponse<Any>
}
