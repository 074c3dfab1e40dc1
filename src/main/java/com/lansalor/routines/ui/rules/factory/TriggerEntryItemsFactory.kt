/*
 * Assembles a flat list of trigger entry items: a header, one switch row per trigger, smart-option
 * rows under enabled motion and audio triggers, and action views. isLinkedActionsSupported decides
 * whether actions appear after each trigger or once at the end. The same click, switch and check
 * handlers go into every nested factory and view. All row state is read from the trigger models
 * when create runs.
 */
package com.lansalor.routines.ui.rules.factory

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.ui.common.action.ActionUiModel
import com.lansalor.routines.ui.rules.edit.AudioTriggerUiModel
import com.lansalor.routines.ui.rules.edit.DefaultTriggerUiModel
import com.lansalor.routines.ui.rules.edit.MotionTriggerUiModel
import com.lansalor.routines.ui.rules.edit.SmartObjectUiModel
import com.lansalor.routines.ui.rules.edit.TriggerEnabledListener
import com.lansalor.routines.ui.rules.edit.TriggerUiModel
import com.lansalor.routines.ui.rules.widget.ActionsView
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem

class TriggerEntryItemsFactory(
    private val context: Context,
    triggers: List<TriggerUiModel>,
    private val isLinkedActionsSupported: Boolean,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val switchHandler: EntryAdapterItemSwitchHandler,
    private val checkHandler: EntryAdapterItemCheckHandler
) : Factory<List<Item>> {

    private val triggers = triggers

    override fun create(): List<Item> {
        val list = mutableListOf<Item>()

        list.add(SectionItem(context.getString(R.string.a86ea09ffb4a5bb157cad1999dee33ab3)))
        list.add(SeparatorItem())

        // Example: two triggers are both on, both globally enabled and both have actions. The
        // first uses the top header, and the second gets a 4-high separator, another header and a
        // separator before its switch.
        triggers.forEachIndexed { index, trigger ->
            if (isActionsAvailable(trigger) && index > 0) {
                list.add(SeparatorItem().apply { heightSeparator = 4 })
                list.add(SectionItem(context.getString(R.string.a86ea09ffb4a5bb157cad1999dee33ab3)))
                list.add(SeparatorItem())
            }

            // Trigger subtypes other than these three add no switch row.
            when (trigger) {
                is MotionTriggerUiModel -> {
                    list.add(createEntryItemSwitch(trigger))
                    // Smart options show only while the trigger is switched on and globally
                    // enabled.
                    if (trigger.isEnabled && trigger.isGlobalSettingsEnabled) {
                        list.addAll(createSmartOptionsItems(trigger.smartObjects))
                    }
                }

                is AudioTriggerUiModel -> {
                    list.add(createEntryItemSwitch(trigger))
                    if (trigger.isEnabled && trigger.isGlobalSettingsEnabled) {
                        list.addAll(createSmartOptionsItems(trigger.smartObjects))
                    }
                }

                is DefaultTriggerUiModel -> {
                    list.add(createEntryItemSwitch(trigger))
                }
            }

            // In unlinked mode, each trigger with available actions gets its own actions view
            // directly below its rows.
            if (isActionsAvailable(trigger) && !isLinkedActionsSupported) {
                list.add(createActionsView(trigger.actions))
                list.add(SeparatorItem().apply { heightSeparator = 4 })
            }
        }

        // Linked mode adds a single actions view, and only when at least one trigger is on and
        // globally enabled.
        if (isLinkedActionsSupported && triggers.any { it.isEnabled && it.isGlobalSettingsEnabled }) {
            // Linked actions: show the actions of the first trigger that has any
            triggers.firstOrNull { it.actions.isNotEmpty() }?.let {
                // The first trigger with actions is picked whatever its enabled flags are, and an
                // empty actions view is added if no trigger has actions. list.add returns true, so
                // let never yields null, and the elvis branch runs only when no trigger matched.
                list.add(createActionsView(it.actions))
            } ?:  list.add(createActionsView(emptyList()))

        }

        return list
    }

    private fun createSmartOptionsItems(smartObjects: List<SmartObjectUiModel>): List<Item> {
        return SmartOptionEntryItemsFactory(context, smartObjects, clickHandler).create()
    }

    /**
     * Puts an ActionsView holding the action rows into an EntryItem's custom view and gives that
     * view the same three handlers as the outer list.
     */
    private fun createActionsView(actions: List<ActionUiModel>): EntryItem {
        return EntryItem().apply {
            customView = ActionsView(context).apply {
                setItems(
                    ActionEntryItemsFactory(
                        context = context,
                        actions = actions,
                        clickHandler = clickHandler,
                        switchHandler = switchHandler
                    ).create()
                )
                setSwitchHandler(switchHandler)
                setCheckHandler(checkHandler)
                setClickHandler(clickHandler)
            }
        }
    }

    /**
     * The switch mirrors isEnabled but is disabled when global settings are off, and in that case
     * the icon tint changes from colorSecondary to uiColorPrimary.
     */
    private fun createEntryItemSwitch(triggerUiModel: TriggerUiModel): EntryItemSwitch {
        val entryItemSwitch = EntryItemSwitch(context.getString(triggerUiModel.titleId))
        entryItemSwitch.drawable = ContextCompat.getDrawable(context, triggerUiModel.iconId)
            ?.changeColorTint(
                context,
                if (triggerUiModel.isGlobalSettingsEnabled)
                    com.google.android.material.R.attr.colorSecondary
                else
                    R.attr.uiColorPrimary
            )
        entryItemSwitch.isSwitchOn = triggerUiModel.isEnabled
        entryItemSwitch.isEnabled = triggerUiModel.isGlobalSettingsEnabled
        // A toggle reaches the model only if its actionListener is a TriggerEnabledListener, and
        // otherwise the change is dropped.
        switchHandler.setOnCheckSwitchedListener(entryItemSwitch) { isChecked ->
            (triggerUiModel.actionListener as? TriggerEnabledListener)?.onTriggerEnabled(isChecked)
        }
        return entryItemSwitch
    }

    /**
     * True only when the trigger is on, globally enabled and has at least one action. It decides
     * both the extra header and the inline actions view.
     */
    private fun isActionsAvailable(triggerUiModel: TriggerUiModel): Boolean {
        return triggerUiModel.isEnabled
                && triggerUiModel.isGlobalSettingsEnabled
                && triggerUiModel.actions.isNotEmpty()
    }
}
