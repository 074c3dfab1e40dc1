/*
 * Converts a location name into a list holding exactly one entry item whose text is that name.
 */
package com.lansalor.app.settings.locations.connectedto

import com.lansalor.base.function.Adapter
import com.lansalor.ui.entryadapter.EntryItem

class SettingsConnectedToLocationEntryItemAdapter : Adapter<String, List<EntryItem>> {
    override fun convert(input: String): List<EntryItem> = buildList {
        add(createLocationNameEntryItem(input))
    }

    private fun createLocationNameEntryItem(
        locationName: String
    ): EntryItem {
        return EntryItem(locationName)
    }
}
