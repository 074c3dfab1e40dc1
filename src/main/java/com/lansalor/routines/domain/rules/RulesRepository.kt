/*
 * Suspend-based storage contract for rules. Fetch, update and create each return a Rule. Create
 * takes a mode, a trigger device and triggers, and delete needs the ModeType along with the id.
 */
package com.lansalor.routines.domain.rules

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.ModeType

interface RulesRepository {
    suspend fun getRule(ruleId: RuleId): Rule

    suspend fun updateRule(rule: Rule): Rule

    suspend fun refresh()

    suspend fun createRule(
        mode: ModeType,
        triggerDeviceId: DeviceId,
        triggers: List<Trigger>
    ): Rule

    suspend fun deleteRule(ruleId: RuleId, modeType: ModeType)
}
