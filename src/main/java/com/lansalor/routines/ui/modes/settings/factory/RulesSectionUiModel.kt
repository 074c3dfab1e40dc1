/*
 * Display data for the rules section: the rule rows, description text, flags for rule creation and
 * emergency, and their click callbacks.
 */
package com.lansalor.routines.ui.modes.settings.factory

import androidx.annotation.StringRes

class RulesSectionUiModel(
    val rules: List<RuleUiModel>,
    @StringRes val rulesDescriptionTextId: Int,
    val isRuleCreationAvailable: Boolean,
    val isEmergencyAvailable: Boolean,
    val onAddRuleClickListener: OnAddRuleClickListener,
    val onEmergencyClickListener: OnEmergencyClickListener
)
