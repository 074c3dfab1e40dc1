/*
 * Turns a list of automations into entry-adapter rows for the settings screen, followed by an add
 * button row. Each automation becomes one EntryItem. Its trailing icon, delete wiring and subtitle
 * depend on edit mode and on the automation's triggers. Row taps go through the shared
 * EntryAdapterItemClickHandler, while delete taps and the add button call the
 * AutomationClickListener directly. create builds a new list from the constructor values on each
 * call, so a change of mode or data needs a new factory.
 */
package com.lansalor.routines.ui.modes.settings.factory

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class AutomationEntryItemsFactory(private val context: Context,
                                  private val automations: List<Automation>,
                                  private val isInEditMode: Boolean,
                                  private val clickHandler: EntryAdapterItemClickHandler,
                                  private val automationClickListener: AutomationClickListener) : Factory<List<Item>> {


    /**
     * Callbacks to the screen; click and delete receive the Automation captured for that row,
     * while onAddAutomation takes nothing.
     */
    interface AutomationClickListener {
        fun onAddAutomation()
        fun onAutomationClick(automation: Automation)
        fun onAutomationDelete(automation: Automation)
    }

    override fun create(): List<Item> {

        val items = arrayListOf<Item>()

        // Rows keep the order of automations: two automations give [row, row, separator, add
        // button], and none gives just [add button].
        automations.forEach { automation: Automation ->
            val automationItem = EntryItem(automation.name)

            // Outside edit mode the row shows a navigation arrow; in edit mode the remove icon
            // takes its place and becomes the delete target wired below.
            if (!isInEditMode) {
                automationItem.setArrowVisible(true)
            } else {
                automationItem.setRightDrawableId(R.drawable.icon_circle_remove)
            }

            automationItem.setTitleTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.routinesTitleTextColor))

            // If getDrawable returns null, the ?. call passes null on, so the row is set without
            // an icon instead of failing.
            automationItem.setDrawable(
                ContextCompat.getDrawable(context, com.lansalor.routines.R.drawable.routines_general_automation_icon)?.changeColorTint(
                    context, com.google.android.material.R.attr.colorSecondary)
            )

            // Subtitle text and style are only set when triggers exist; names are joined by
            // joinToString's default comma and space, so triggers A and B show A, B.
            if (automation.triggers.isNotEmpty()) {
                automationItem.setSubtitle(
                    automation.triggers.joinToString { trigger ->
                        trigger.triggerType.name
                    })
                automationItem.setSubtitleTextSize(context.resources.getDimensionPixelSize(R.dimen.text_size_small))
                automationItem.setSubtitleTextColorId(
                    AttrUtil.getResourceFromAttr(
                        context,
                        R.attr.routinesDescriptionTextColor
                    )
                )
            }

            // Registered in both modes, so tapping a row while editing still opens the automation.
            clickHandler.setOnClickListener(automationItem) {
                automationClickListener.onAutomationClick(automation)
            }

            // The delete listener exists only in edit mode, matching the remove icon set above.
            if (isInEditMode) {
                automationItem.setRightImageClickListener { v: View? ->
                    automationClickListener.onAutomationDelete(automation)
                }
            }

            items.add(automationItem)
        }

        // The separator is added only when rows precede it, so an empty list has no divider above
        // the button.
        if (automations.isNotEmpty()) {
            items.add(SeparatorItem())
        }

        val customViewItem = EntryItem().apply {
            // isLightButton is true when automations exist, which gives a plain button; with none,
            // CreateAddButtonFactory makes the dark, rounded, full-width style. The button is
            // always enabled here.
            setCustomView(CreateAddButtonFactory(context, R.string.adff124e2b202282ffc1c15bba6005692, automations.isNotEmpty(), true) {
                automationClickListener.onAddAutomation()
            }.create())
        }

        items.add(customViewItem)
        return items
    }

}
