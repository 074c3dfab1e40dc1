/*
 * Declares the server calls for rules, each write taking the caller's Revision. Creating or
 * deleting a rule returns both modes and rules, each paired with its own Revision. Updating
 * returns only the changed rule with a Revision, and fetching returns every rule with one.
 */
package com.lansalor.routines.data.rules

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.Trigger

interface RulesRemoteDataSource {
    data class ModesAndRules(
        val modes: Pair<Revision, List<Mode>>,
        val rules: Pair<Revision, List<Rule>>
    )

    suspend fun createRule(modeType: ModeType, triggerDeviceId: DeviceId, triggers: List<Trigger>, revision: Revision): ModesAndRules
    suspend fun updateRule(rule: Rule, revision: Revision): Pair<Revision, Rule>
    suspend fun deleteRule(ruleId: RuleId, modeType: ModeType, revision: Revision): ModesAndRules
    suspend fun getRules(): Pair<Revision, List<Rule>>
}
