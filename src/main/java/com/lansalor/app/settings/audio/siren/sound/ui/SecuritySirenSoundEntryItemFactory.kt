/*
 * Builds the rows for the siren sound picker. It adds a leading separator, then one row per
 * sound-map entry, with a checkmark where the entry is selected. Each row is wired so that a tap
 * reports that row's sound id to the action listener.
 */
package com.lansalor.app.settings.audio.siren.sound.ui

import android.content.Context
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.routines.R
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SecuritySirenSoundEntryItemFactory : BaseSecuritySirenEntryItemsFactory() {
    fun create(
        sounds: Map<String, Boolean>,
        clickHandler: EntryAdapterItemClickHandler,
        actionListener: SettingsSecuritySirenSoundContract.ActionListener,
        context: Context
    ): List<Item> {
        // Rows follow the map's iteration order after the separator. An empty map yields just the
        // separator.
        return mutableListOf<Item>().apply {
            addSeparator(context)
            addAll(
                sounds.map { (soundId, isSelected) ->
                    EntryItem().apply {
                        title = "[Mock sound name]"
                        // Each entry's flag alone decides the checkmark, so several true values
                        // show several checkmarks.
                        rightDrawableId = if (isSelected) R.drawable.ic_checkmark else null
                        // Each row registers its own listener that captures its soundId, so a tap
                        // reports the id of the row tapped.
                        clickHandler.setOnClickListener(this) {
                            actionListener.onSoundItemSelected(soundId)
                        }
                    }
                }
            )
        }
    }
}
