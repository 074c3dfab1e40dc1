/*
 * Closed set of action events, each carrying the list item or button type it concerns, so one
 * handler can match every case exhaustively with a when expression.
 */
package com.lansalor.routines.ui.modes.settings.adapter.model

sealed class ModeSettingsActionItem {

    data class ButtonClicked(
            val buttonType: ModeSettingsItem.ButtonType
    ) : ModeSettingsActionItem()

    data class RuleClicked(
            val item: ModeSettingsItem.RuleItem
    ) : ModeSettingsActionItem()

    data class DeleteRuleClicked(
            val item: ModeSettingsItem.RuleItem
    ) : ModeSettingsActionItem()

    /**
     * Carries the switch's new state alongside the item.
     */
    data class AutomationSwitched(
            val item: ModeSettingsItem.AutomationItem,
            val switched: Boolean
    ) : ModeSettingsActionItem()

    /**
     * A singleton object, since this event holds no data.
     */
    object EmergencyDescriptionItemClicked : ModeSettingsActionItem()
}
