package com.lansalor.devices.modes.rule

import com.lansalor.devices.modes.BaseRule

/**
 * Provides display name of the rule and handle behavior depending on rule trigger action.
 * Regular Rule types (not simple)
 * @see RuleNameProvider
 * @see SimpleRuleNameProvider
 */
class DefaultRuleNameProvider(rule: BaseRule) : RuleNameProvider<BaseRule>(rule) {

    /**
     * Regular rules always show the generated name, and any stored rule name is ignored.
     */
    override fun getDisplayedName(): String {
        return fullName
    }
}
