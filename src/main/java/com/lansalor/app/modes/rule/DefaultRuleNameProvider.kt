/*
 * Names any rule that is not a RuleSimple by its generated full name.
 */
package com.lansalor.app.modes.rule

import com.lansalor.devices.modes.BaseRule

class DefaultRuleNameProvider(rule: BaseRule) : RuleNameProvider<BaseRule>(rule) {
    override fun getDisplayedName(): String {
        return getFullName()
    }
}
