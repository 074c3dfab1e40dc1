/*
 * Turns a list of shortcuts into selectable radio entries, each showing the shortcut's name with
 * one fixed icon. A tap on an entry reports the shortcut's id to the supplied listener.
 */
package com.lansalor.routines.ui.shortcuts.action.factory

import com.lansalor.base.creation.Factory
import com.lansalor.routines.R
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.ui.entryadapter.EntryItemRadio

internal class ShortcutEntryRadioItemsFactory(
    private val shortcuts: List<Shortcut>,
    private val selectShortcutListener: SelectShortcutListener,
) : Factory<List<EntryItemRadio>> {

    /**
     * Builds one entry per shortcut in list order, so an empty list gives an empty result, and
     * each call returns newly made items.
     */
    override fun create(): List<EntryItemRadio> {
        val items = mutableListOf<EntryItemRadio>()

        shortcuts.forEach { shortcut ->
            items.add(
                EntryItemRadio().apply {
                    title = shortcut.name
                    drawableId = R.drawable.ic_custom_mode
                    isClickable = true
                    setOnItemClickAction { selectShortcutListener.onSelectShortcut(shortcut.id) }
                },
            )
        }

        return items
    }

    interface SelectShortcutListener {
        fun onSelectShortcut(shortcutId: ShortcutId)
    }
}
