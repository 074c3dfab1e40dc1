/*
 * Builds one radio row per Boolean in values, in the given order, titled with the enable string
 * resource for true and another resource for false. The row whose value equals currentValue is
 * marked selected, and tapping a row passes its value to the EnableAutomationListener.
 */
package com.lansalor.routines.ui.automations.action.factory

import android.content.Context
import com.lansalor.base.creation.Factory
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item

class EnableDisableEntryItemFactory(
    private val context: Context,
    private val values: List<Boolean>,
    private val enableAutomationListener: EnableAutomationListener,
    private val currentValue: Boolean?
) : Factory<List<Item>> {
    interface EnableAutomationListener {
        fun onEnabled(isEnabled: Boolean)
    }

    override fun create(): List<Item> {
        val entryItemList = mutableListOf<Item>()
        values.forEach { value ->
            entryItemList.add(
                EntryItemRadio().apply {
                    title = if (value) {
                        context.getString(
                            com.lansalor.commonresources.R.string.common_word_enable
                        )
                    } else {
                        context.getString(com.lansalor.commonresources.R.string.aec8f0df102a08b4243e6a1ed250db3ea)
                    }
                    // A null currentValue matches neither true nor false, so no row starts
                    // selected. Duplicate values give duplicate rows, which are all selected
                    // together if they match.
                    isSelected = currentValue == value
                    isClickable = true
                    onItemClickAction = EntryItem.OnItemClickAction {
                        enableAutomationListener.onEnabled(value)
                    }
                }
            )
        }
        return entryItemList
    }
}
