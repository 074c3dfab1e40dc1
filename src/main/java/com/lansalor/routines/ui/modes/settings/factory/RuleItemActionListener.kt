/*
 * Callbacks for one rule row: opening the rule and deleting it.
 */
package com.lansalor.routines.ui.modes.settings.factory

interface RuleItemActionListener {
    fun onRuleItemClicked()
    fun onDeleteClicked()
}
