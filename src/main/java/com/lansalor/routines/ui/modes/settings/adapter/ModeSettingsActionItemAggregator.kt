/*
 * Gathers click and switch callbacks from the mode settings row holders and republishes each one
 * as a ModeSettingsActionItem on a single flow. One instance implements all five listener
 * interfaces, so the same object can be handed to every holder, and a screen only needs to collect
 * itemAction. Every callback emits with tryEmit, so none of them suspends.
 */
package com.lansalor.routines.ui.modes.settings.adapter

import com.lansalor.routines.ui.modes.settings.adapter.holder.AutomationModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.ButtonModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.EmergencyDescriptionModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.RuleItemModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsActionItem
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ModeSettingsActionItemAggregator : ButtonModeSettingsHolder.OnButtonItemClickListener,
    RuleItemModeSettingsHolder.OnRouteItemClickListener,
    RuleItemModeSettingsHolder.OnDeleteRouteItemClickListener,
    AutomationModeSettingsHolder.OnAutomationSwitchListener,
    EmergencyDescriptionModeSettingsHolder.OnEmergencyDescriptionClickListener {

    // Single-slot buffer so tryEmit never suspends; actions arriving while it is full are dropped.
    private val _itemAction: MutableSharedFlow<ModeSettingsActionItem> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_LATEST
        )

    /**
     * Read-only view of the action stream. With replay 0, an action emitted while no collector is
     * subscribed is not stored, so collection must already be running when the user interacts with
     * the list.
     */
    val itemAction: Flow<ModeSettingsActionItem>
        get() = _itemAction

    /**
     * Only the button's type is forwarded, not the whole item.
     */
    override fun onButtonClicked(item: ModeSettingsItem.Button) {
        _itemAction.tryEmit(ModeSettingsActionItem.ButtonClicked(item.type))
    }

    override fun onRuleItemClicked(item: ModeSettingsItem.RuleItem) {
        _itemAction.tryEmit(ModeSettingsActionItem.RuleClicked(item))
    }

    /**
     * Uses the same RuleItem payload as a rule click, so collectors tell a delete from a plain
     * click only by the action subtype.
     */
    override fun onDeleteRouteItemClicked(item: ModeSettingsItem.RuleItem) {
        _itemAction.tryEmit(ModeSettingsActionItem.DeleteRuleClicked(item))
    }

    /**
     * The new switch state travels alongside the item, because the item alone does not say which
     * way the switch was flipped.
     */
    override fun onAutomationSwitched(item: ModeSettingsItem.AutomationItem, state: Boolean) {
        _itemAction.tryEmit(ModeSettingsActionItem.AutomationSwitched(item, state))
    }

    /**
     * The emitted action carries no item or other data.
     */
    override fun onEmergencyDescriptionClicked() {
        _itemAction.tryEmit(ModeSettingsActionItem.EmergencyDescriptionItemClicked)
    }
}
