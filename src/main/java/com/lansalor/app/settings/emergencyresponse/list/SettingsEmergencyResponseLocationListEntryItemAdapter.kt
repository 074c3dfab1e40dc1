/*
 * Turns a list of emergency locations into the rows of an entry list. Owned locations go under one
 * section header and the rest under another, with a colored separator only when both groups are
 * present. Each location row gets a click action registered on the shared click handler, which
 * passes the row's location to the supplied listener. The rows therefore only react to taps in a
 * list view that uses that same handler.
 */
package com.lansalor.app.settings.emergencyresponse.list

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Adapter that generates a list of item to display in the list view from the list of [EmergencyLocation]
 */
class SettingsEmergencyResponseLocationListEntryItemAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val locationClickListener: (EmergencyLocation) -> Unit
) : Adapter<List<EmergencyLocation>, List<Item>> {

    /**
     * Order within each group follows the input order. For example, [A owned, B shared, C owned]
     * gives header, A, C, separator, header, B. An empty input gives an empty list, and a single
     * group gives no separator.
     */
    override fun convert(input: List<EmergencyLocation>) = ArrayList<Item>().apply {
        val ownedLocations = input.filter { it.isOwned }
        val sharedLocations = input.filterNot { it.isOwned }
        if (ownedLocations.isNotEmpty()) {
            addAll(createOwnedLocationsEntryItems(ownedLocations))
        }
        if (ownedLocations.isNotEmpty() && sharedLocations.isNotEmpty()) {
            add(createDividerItem())
        }
        if (sharedLocations.isNotEmpty()) {
            addAll(createSharedLocationsEntryItems(sharedLocations))
        }
    }

    private fun createOwnedLocationsEntryItems(locations: List<EmergencyLocation>) = mutableListOf<Item>().apply {
        add(
            SectionItem(
                context.getString(R.string.a25183bb582ee302a44072d9e913d6808)
            )
        )
        addAll(
            locations.map { emergencyLocation ->
                createLocationEntryItem(emergencyLocation).also {
                    // The lambda captures this row's own location, so each row reports the
                    // location it was built from.
                    clickHandler.setOnClickListener(it) {
                        locationClickListener(emergencyLocation)
                    }
                }
            }
        )
    }

    private fun createSharedLocationsEntryItems(locations: List<EmergencyLocation>) = mutableListOf<Item>().apply {
        add(
            SectionItem(
                context.getString(R.string.a21523eb017c9481105ec697b4da433bd)
            )
        )
        addAll(
            locations.map { emergencyLocation ->
                createLocationEntryItem(emergencyLocation).also {
                    clickHandler.setOnClickListener(it) {
                        locationClickListener(emergencyLocation)
                    }
                }
            }
        )
    }

    private fun createLocationEntryItem(emergencyLocation: EmergencyLocation): Item {
        return EntryItem(emergencyLocation.name).also {
            it.setArrowVisible(true)
        }
    }

    private fun createDividerItem(): Item {
        return SeparatorItem().also {
            // The separator color is read from a theme attribute of the given context, so it
            // follows the current theme.
            it.setSectionColor(AttrUtil.getColorFromAttr(context, R.attr.uiColorSecondary))
        }
    }
}
