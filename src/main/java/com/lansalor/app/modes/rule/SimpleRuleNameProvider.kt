/*
 * Shows a RuleSimple's own ruleName unless it starts with either default-name resource string, in
 * which case the generated full name is shown instead.
 */
package com.lansalor.app.modes.rule

import com.lansalor.devices.camera.RuleSimple
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R

class SimpleRuleNameProvider(rule: RuleSimple) : RuleNameProvider<RuleSimple>(rule) {
    override fun getDisplayedName(): String {
        return if (hasDefaultName()) {
            // in case of default rules - we always display full name
            getFullName()
        } else baseRule.ruleName
    }

    /**
     * Uses a prefix match, so a default label followed by extra text still counts; both strings
     * are read from resources on each call.
     */
    private fun hasDefaultName(): Boolean {
        val res = AppSingleton.getInstance().resources
        return baseRule.ruleName.startsWith(res.getString(R.string.rule_label_default_value))
                || baseRule.ruleName.startsWith(res.getString(com.lansalor.app.R.string.default_rule_name_stub))
    }

}
