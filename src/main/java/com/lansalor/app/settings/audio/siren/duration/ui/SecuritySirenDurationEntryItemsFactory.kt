/*
 * Turns a map from duration to selected flag into list rows. A separator from the base factory
 * comes first, then one row per map entry in the map's iteration order, each row showing a
 * checkmark when its flag is true.
 */
package com.lansalor.app.settings.audio.siren.duration.ui

import android.content.Context
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.routines.R
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SecuritySirenDurationEntryItemsFactory : BaseSecuritySirenEntryItemsFactory() {

    fun create(
        durations: Map<Int, Boolean>,
        clickHandler: EntryAdapterItemClickHandler,
        actionListener: SettingsSecuritySirenAudioDurationContract.ActionListener,
        context: Context
    ): List<Item> {
        val entryItems = ArrayList<Item>()
        addSeparator(entryItems, context)
        entryItems.addAll(
            durations.entries.map { entry ->
                EntryItem().apply {
                    title = createEntryItemTitleFromDuration(entry.key, context)
                    // Rows whose flag is false get no right drawable, so if several values are
                    // true, several rows show a checkmark.
                    rightDrawableId = if (entry.value) R.drawable.ic_checkmark else null
                    clickHandler.setOnClickListener(this) {
                        // The click reports the map key, the duration itself, not the row's
                        // position in the list.
                        actionListener.onDurationSelected(entry.key)
                    }
                }
            }
        )
        return entryItems
    }
}
