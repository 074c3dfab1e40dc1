/*
 * Gson request body that carries a set of actions under the "actions" JSON key.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.google.gson.annotations.SerializedName

class TestAutomationDto(
    @SerializedName("actions")
    var actions: ActionsDto
)
