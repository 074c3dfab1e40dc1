/*
 * Gson wire shape of one schedule. The type, timeOfDay and days fields are var so the mapper can
 * fill them after construction, and the last two stay null for non-weekly schedules.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.google.gson.annotations.SerializedName

class ScheduleDto(
    @SerializedName("enabled") var isEnabled: Boolean,
    @SerializedName("name") var name: String,
    @SerializedName("type") var type: String = "",
    @SerializedName("actions") var actions: ActionsDto,
    @SerializedName("timeOfDay") var timeOfDay: Int? = null,
    @SerializedName("days") var days: List<String>? = null
)
