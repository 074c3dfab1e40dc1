/*
 * Retrofit definitions for the settings endpoints: a GET that returns every device's settings
 * keyed by the device id as a string, and a PUT that replaces a single device's settings.
 */
package com.lansalor.routines.data.device.settings.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.common.remote.RevisionResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DeviceAutomationSettingsApi {
    @GET("/hmsweb/automation/v3/settings")
    suspend fun getAllDevicesSettings(): Map<String, BaseAutomationsResponse<AutomationSettingsDto>>

    /**
     * The revision query parameter carries the caller's known revision, and the response returns a
     * revision for the saved settings.
     */
    @PUT("/hmsweb/automation/v3/settings/{deviceId}")
    suspend fun saveDeviceAutomationsSettings(
        @Path("deviceId") deviceId: String,
        @Query("revision") revision: Revision,
        @Body body: AutomationSettingsDto,
    ): RevisionResponse
}
