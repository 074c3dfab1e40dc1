/*
 * Returns true when GetRuleAvailableDevicesInteractor finds any available device for the given
 * rules, and false when its result is empty.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.rules.Rule

class HasRuleAvailableDevicesInteractor(private val getRuleAvailableDevicesInteractor: GetRuleAvailableDevicesInteractor) {

    operator fun invoke(rules: List<Rule>): Boolean {
        return getRuleAvailableDevicesInteractor.invoke(rules).isNotEmpty()
    }
}
