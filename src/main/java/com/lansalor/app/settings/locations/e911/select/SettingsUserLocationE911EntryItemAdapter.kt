/*
 * Turns one EmergencyLocation into the rows of the selection list: a section header with a fixed
 * localized title, then an entry showing the location's name and full address. A tap on the entry
 * runs the injected onEmergencyLocationSelected callback, registered through the shared click
 * handler rather than on the item itself.
 */
package com.lansalor.app.settings.locations.e911.select

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.base.function.Adapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem

class SettingsUserLocationE911EntryItemAdapter(
    private val resources: Resources,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val onEmergencyLocationSelected: () -> Unit
) : Adapter<EmergencyLocation, List<Item>> {
    override fun convert(input: EmergencyLocation): List<Item> {
        // The header is added first so it sits above the entry; the result always has exactly two
        // rows.
        return buildList<Item> {
            add(createLocationSectionEntryItem())
            add(createEmergencyLocationEntryItem(input))
        }
    }

    private fun createLocationSectionEntryItem(): SectionItem {
        return SectionItem(resources.getString(R.string.settings_e911_selectlocation_text))
    }

    private fun createEmergencyLocationEntryItem(emergencyLocation: EmergencyLocation): EntryItem {
        return EntryItem(
            emergencyLocation.name,
            emergencyLocation.fullAddress
        ).apply {
            clickHandler.setOnClickListener(this) {
                onEmergencyLocationSelected()
            }
        }
    }
}
