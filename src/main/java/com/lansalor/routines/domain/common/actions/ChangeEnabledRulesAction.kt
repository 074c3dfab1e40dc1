/*
 * Lists per-mode rule toggles: for each mode type, a map from rule id to whether that rule is
 * enabled.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.RuleId

data class ChangeEnabledRulesAction(
    val changes: List<Change>
) : Action {
    data class Change(
        val modeType: ModeType,
        val rules: Map<RuleId, Boolean>,
    ) : java.io.Serializable
}
