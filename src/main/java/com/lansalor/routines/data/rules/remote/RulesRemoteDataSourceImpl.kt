/*
 * Adapts RulesService to the RulesRemoteDataSource contract. Before each call it turns domain
 * rules and mode types into DTOs, and it turns each response back into domain objects. A read
 * returns the rule map as a list paired with its revision. Create and delete also return the modes
 * map, so both collections come back, each with its own revision, through one shared conversion.
 * Every write sends the caller's revision along with the change.
 */
package com.lansalor.routines.data.rules.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.rules.RulesRemoteDataSource
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.Trigger

internal class RulesRemoteDataSourceImpl(
    private val service: RulesService,
    private val ruleMapper: RuleDtoMapper,
    private val modeTypeMapper: ModeTypeMapper,
    private val modeMapper: ModeMapper,
) : RulesRemoteDataSource {

    /**
     * Each map entry's key becomes the RuleId and its value the rule body, so the list order
     * follows the map's iteration order.
     */
    override suspend fun getRules(): Pair<Revision, List<Rule>> {
        val response = service.getRules()
        return response.revision to
                response.properties.map { ruleMapper.mapInverse(RuleId(it.key), it.value) }
    }

    override suspend fun createRule(
        modeType: ModeType,
        triggerDeviceId: DeviceId,
        triggers: List<Trigger>,
        revision: Revision,
    ): RulesRemoteDataSource.ModesAndRules {
        // The rule is built only from the trigger device and triggers; the response of the create
        // call carries the resulting rule back through toModesAndRules.
        val ruleDto = ruleMapper.map(Rule(RuleId(""), "", triggerDeviceId, triggers))
        val modeDto = modeTypeMapper.mapInverse(modeType)
        return service.createRule(modeDto, revision, ruleDto).toModesAndRules()
    }

    override suspend fun updateRule(rule: Rule, revision: Revision): Pair<Revision, Rule> {
        val ruleDto = ruleMapper.map(rule)
        val response = service.updateRule(rule.id, revision, ruleDto)
        // Only the revision is read from the response; the returned rule is the same one passed
        // in, not a copy mapped back from the server.
        return response.revision to rule
    }

    override suspend fun deleteRule(
        ruleId: RuleId,
        modeType: ModeType,
        revision: Revision,
    ): RulesRemoteDataSource.ModesAndRules {
        val modeDto = modeTypeMapper.mapInverse(modeType)
        return service.deleteRule(ruleId, modeDto, revision).toModesAndRules()
    }

    /**
     * Rule keys are wrapped directly in RuleId, while mode keys first go through modeTypeMapper
     * before modeMapper builds each mode.
     */
    private fun ModesAndRulesResponse.toModesAndRules(): RulesRemoteDataSource.ModesAndRules {
        return RulesRemoteDataSource.ModesAndRules(
            rules = rules.revision to rules.properties.map {
                ruleMapper.mapInverse(
                    RuleId(it.key),
                    it.value
                )
            },
            modes = modes.revision to modes.properties.map {
                modeMapper.map(
                    modeTypeMapper.map(it.key),
                    it.value
                )
            },
        )
    }
}
