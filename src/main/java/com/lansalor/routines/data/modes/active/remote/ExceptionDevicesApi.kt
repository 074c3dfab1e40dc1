/*
 * Declares the one GET endpoint for exception sensors, whose body comes wrapped in the shared
 * automations response.
 */
package com.lansalor.routines.data.modes.active.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import retrofit2.http.GET

interface ExceptionDevicesApi {

    @GET("/hmsweb/automation/v3/exceptionSensors")
    suspend fun getExceptionDevices(): BaseAutomationsResponse<ExceptionDevicesDto>
}
