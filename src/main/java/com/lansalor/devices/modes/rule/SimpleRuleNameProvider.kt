package com.lansalor.devices.modes.rule

import com.lansalor.commonresources.R
import com.lansalor.devices.camera.RuleSimple
import com.lansalor.devices.di.CoreDevicesModule

/**
 * Provides display name of the rule and handle behavior depending on rule trigger action.
 * Simple Rule type
 * @see RuleNameProvider
 * @see DefaultRuleNameProvider
 */
class SimpleRuleNameProvider(rule: RuleSimple) : RuleNameProvider<RuleSimple>(rule) {

    override fun getDisplayedName(): String {
        // Names that still start with a default label are rebuilt from the rule's settings.
        // User-chosen names are shown as stored.
        return if (hasDefaultName()) fullName else baseRule.ruleName
    }

    private fun hasDefaultName(): Boolean {
        val resources = CoreDevicesModule.dependencies.context.resources
        val userIfDefaultName = resources.getString(R.string.rule_label_default_value)
        val systemIfDefaultName = resources.getString(com.lansalor.devices.R.string.default_rule_name_stub)

        // This is a prefix match, so a default label followed by extra text still counts as a
        // default name.
        return (baseRule.ruleName.startsWith(userIfDefaultName)
                || baseRule.ruleName.startsWith(systemIfDefaultName))
    }
}
