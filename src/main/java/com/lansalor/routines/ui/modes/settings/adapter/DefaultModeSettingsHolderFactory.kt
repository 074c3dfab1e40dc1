/*
 * Turns a row view type of the mode settings list into a new view holder attached to the given
 * parent. The four listeners are supplied once at construction and passed to the holders of
 * interactive rows, while title and description rows are built from the parent alone.
 * ModeSettingsAdapter calls create from onCreateViewHolder after converting RecyclerView's integer
 * view type back into the enum.
 */
package com.lansalor.routines.ui.modes.settings.adapter

import android.view.ViewGroup

import com.lansalor.routines.ui.modes.settings.adapter.holder.AutomationModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.ButtonModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.DescriptionModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.EmergencyDescriptionModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.RuleItemModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.holder.TitleModeSettingsHolder
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

class DefaultModeSettingsHolderFactory(
    private val onButtonClickListener: ButtonModeSettingsHolder.OnButtonItemClickListener,
    private val onRouteItemClickListener: RuleItemModeSettingsHolder.OnRouteItemClickListener,
    private val onAutomationSwitchListener: AutomationModeSettingsHolder.OnAutomationSwitchListener,
    private val onEmergencyDescriptionClickListener: EmergencyDescriptionModeSettingsHolder.OnEmergencyDescriptionClickListener,
) : ModeSettingsHolderFactory {
    /**
     * Builds a new holder on every call, and RecyclerView reuses holders afterwards. All holders
     * of one type receive the same listener instance, so any per-row data has to come from the
     * bound item, not from the listener.
     */
    override fun create(
        modeSettingsViewType: ModeSettingsItem.ModeSettingsViewType,
        parent: ViewGroup
    ): ModeSettingsAdapter.Holder<out ModeSettingsItem> {
        // The when is an expression over an enum with no else branch, so a view type added to the
        // enum fails to compile until it is mapped here.
        return when (modeSettingsViewType) {
            ModeSettingsItem.ModeSettingsViewType.TITLE -> TitleModeSettingsHolder(parent)
            ModeSettingsItem.ModeSettingsViewType.DESCRIPTION -> DescriptionModeSettingsHolder(
                parent
            )
            ModeSettingsItem.ModeSettingsViewType.BUTTON -> ButtonModeSettingsHolder(
                parent,
                onButtonClickListener
            )
            ModeSettingsItem.ModeSettingsViewType.RULE_ITEM -> RuleItemModeSettingsHolder(
                parent,
                onRouteItemClickListener
            )
            ModeSettingsItem.ModeSettingsViewType.AUTOMATION_ITEM -> AutomationModeSettingsHolder(
                parent,
                onAutomationSwitchListener
            )
            ModeSettingsItem.ModeSettingsViewType.EMERGENCY_DESCRIPTION -> EmergencyDescriptionModeSettingsHolder(
                parent,
                onEmergencyDescriptionClickListener
            )
        }
    }
}
