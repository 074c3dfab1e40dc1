/*
 * Creates a rule by passing the mode, the trigger device and its triggers straight to the rules
 * repository and returning the rule it yields.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.Trigger

class CreateRuleInteractor(private val rulesRepository: RulesRepository) {
    suspend operator fun invoke(mode: ModeType, triggerDeviceId: DeviceId, triggers: List<Trigger>): Rule =
        rulesRepository.createRule(mode, triggerDeviceId, triggers)
}
