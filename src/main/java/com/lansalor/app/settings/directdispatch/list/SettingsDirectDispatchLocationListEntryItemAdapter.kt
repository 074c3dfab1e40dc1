/*
 * Turns emergency locations into settings list rows: owned locations come first under their own
 * section header, then shared ones under another, with a themed separator only when both groups
 * exist. Each location row shows an arrow, and a tap routed through the click handler passes that
 * row's location to the supplied callback.
 */
package com.lansalor.app.settings.directdispatch.list

import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.settings.EntryAdapterItemClickHandler
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.SectionItem
import com.lansalor.app.settings.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

class SettingsDirectDispatchLocationListEntryItemAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val locationClickListener: (location: EmergencyLocation) -> Unit
) : Adapter<List<EmergencyLocation>, List<Item>> {

    /**
     * For example, input [shared A, owned B, owned C] gives header, B, C, separator, header, A; an
     * empty input gives an empty list.
     */
    override fun convert(input: List<EmergencyLocation>): List<Item> {
        val items = mutableListOf<Item>()

        // Filtering keeps input order within each group, and every location lands in exactly one
        // group.
        val ownedLocations = input.filter { it.isOwned }
        val sharedLocations = input.filterNot { it.isOwned }

        if (ownedLocations.isNotEmpty()) {
            items.addAll(createOwnedLocationsEntryItems(ownedLocations))
        }

        if (ownedLocations.isNotEmpty() && sharedLocations.isNotEmpty()) {
            items.add(createDividerItem())
        }

        if (sharedLocations.isNotEmpty()) {
            items.addAll(createSharedLocationsEntryItems(sharedLocations))
        }

        return items
    }

    private fun createOwnedLocationsEntryItems(locations: List<EmergencyLocation>): List<Item> = mutableListOf<Item>().apply {
        add(SectionItem(context.getString(R.string.a25183bb582ee302a44072d9e913d6808)))
        addAll(locations.map { location ->
            createLocationEntryItem(location).also { entryItem ->
                clickHandler.setOnClickListener(entryItem) {
                    locationClickListener(location)
                }
            }
        })
    }

    private fun createSharedLocationsEntryItems(locations: List<EmergencyLocation>): List<Item> = mutableListOf<Item>().apply {
        add(SectionItem(context.getString(R.string.a21523eb017c9481105ec697b4da433bd)))
        addAll(locations.map { location ->
            createLocationEntryItem(location).also { entryItem ->
                clickHandler.setOnClickListener(entryItem) {
                    locationClickListener(location)
                }
            }
        })
    }

    private fun createLocationEntryItem(location: EmergencyLocation): Item {
        return EntryItem(location.name).apply {
            setArrowVisible(true)
        }
    }

    private fun createDividerItem(): Item {
        return SeparatorItem().apply {
            // The separator colour is resolved from the theme attribute using the adapter's
            // context.
            val sectionColor = AttrUtil.getColorFromAttr(context, R.attr.uiColorSecondary)
            setSectionColor(sectionColor)
        }
    }
}
