package com.lansalor.routines.ui.automations.uimodel

import com.lansalor.routines.ui.automations.AutomationClickListener

/**
 * Sealed, so a when over items needs no else branch. Neither subtype is a data class, so two items
 * compare equal only if they are the same instance.
 */
sealed class AutomationItem {
    /**
     * Represents list items in automations screen
     *
     * @property automationId provides unique item ID
     * @property title brief automation description (subtitle in UI)
     * @property description detailed automation description
     * @property isEnabled represents automation's enablement switch state
     * @property clickListener provides click handlers implementation
     */
    class ContentItemModel(
        val automationId: AutomationItemId,
        val title: String,
        val description: String,
        val iconId: Int,
        val isEnabled: Boolean,
        val isEditAvailable: Boolean,
        val hasWarning: Boolean,
        val inProgress: Boolean,
        val clickListener: AutomationClickListener?
    ) : AutomationItem()

    /**
     * Represents grouping automations list
     *
     * @property titleName name of displayed group title
     */
    class GroupTitle(val titleName: String) : AutomationItem()
}
