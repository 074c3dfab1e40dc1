/*
 * Reply to schedule writes: the schedules and the modes each come wrapped in
 * BaseAutomationsResponse as maps keyed by string.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.modes.remote.Mode
import com.google.gson.annotations.SerializedName

class SchedulesAndModesResponse(
    @SerializedName("schedules") val schedules: BaseAutomationsResponse<MutableMap<String, ScheduleDto>>,
    @SerializedName("modes") val modes: BaseAutomationsResponse<MutableMap<String, Mode>>
)
