/*
 * Turns a list of shortcuts into entry-adapter rows followed by an add button row, in the same
 * shape as the automation rows. Each shortcut becomes an EntryItem whose trailing icon and delete
 * wiring depend on edit mode. Row taps go through the shared EntryAdapterItemClickHandler, while
 * delete and add taps call ShortcutClickListener directly. Each create call rebuilds the list from
 * the constructor values.
 */
package com.lansalor.routines.ui.modes.settings.factory

import android.content.Context
import android.view.View
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class ShortcutEntryItemsFactory(private val context: Context,
                                  private val shortcuts: List<Shortcut>,
                                  private val isInEditMode: Boolean,
                                  private val clickHandler: EntryAdapterItemClickHandler,
                                  private val shortcutClickListener: ShortcutClickListener) : Factory<List<Item>> {


    /**
     * Screen callbacks; click and delete receive the shortcut captured for that row.
     */
    interface ShortcutClickListener {
        fun onAddShortcut()
        fun onShortcutClick(shortcut: Shortcut)
        fun onShortcutDelete(shortcut: Shortcut)
    }

    override fun create(): List<Item> {

        val items = arrayListOf<Item>()

        // Rows follow the order of shortcuts: one shortcut gives [row, separator, add button], and
        // none gives [add button].
        shortcuts.forEach { shortcut: Shortcut ->
            val shortcutItem = EntryItem(shortcut.name)

            // Arrow outside edit mode, remove icon in edit mode; that icon is the delete target
            // wired below.
            if (!isInEditMode) {
                shortcutItem.setArrowVisible(true)
            } else {
                shortcutItem.setRightDrawableId(R.drawable.icon_circle_remove)
            }

            shortcutItem.setTitleTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.routinesTitleTextColor))


            shortcutItem.setSubtitle("Arm Away, Arm Home, Standby")
            shortcutItem.setSubtitleTextSize(context.resources.getDimensionPixelSize(R.dimen.text_size_small))
            shortcutItem.setSubtitleTextColorId(
                AttrUtil.getResourceFromAttr(
                    context,
                    R.attr.routinesDescriptionTextColor
                )
            )


            // Registered in both modes, so a tap still opens the shortcut while editing.
            clickHandler.setOnClickListener(shortcutItem) {
                shortcutClickListener.onShortcutClick(shortcut)
            }

            // The delete listener exists only in edit mode, matching the remove icon.
            if (isInEditMode) {
                shortcutItem.setRightImageClickListener { v: View? ->
                    shortcutClickListener.onShortcutDelete(shortcut)
                }
            }

            items.add(shortcutItem)
        }

        // No separator when there are no rows above it.
        if (shortcuts.isNotEmpty()) {
            items.add(SeparatorItem())
        }

        val customViewItem = EntryItem().apply {
            // A light plain button when shortcuts exist, a dark rounded full-width button when
            // there are none; always enabled.
            setCustomView(CreateAddButtonFactory(context, R.string.a01627e53e9876f9248c45050149c8f0c, shortcuts.isNotEmpty(), true) {
                shortcutClickListener.onAddShortcut()
            }.create())
        }

        items.add(customViewItem)
        return items
    }

}
