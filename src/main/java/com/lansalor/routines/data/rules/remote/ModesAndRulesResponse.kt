/*
 * Gson model for one response that holds both rules and modes. Each is wrapped in
 * BaseAutomationsResponse and keyed by a string id in a map.
 */
package com.lansalor.routines.data.rules.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.modes.remote.Mode
import com.lansalor.routines.data.rules.remote.dto.RuleDto
import com.google.gson.annotations.SerializedName

internal data class ModesAndRulesResponse(
    @SerializedName("rules")
    val rules: BaseAutomationsResponse<Map<String, RuleDto>>,
    @SerializedName("modes")
    val modes: BaseAutomationsResponse<Map<String, Mode>>
)
