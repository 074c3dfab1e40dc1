/*
 * Builds the view data for the extra location settings screen: a section header, then one
 * checkable row per available temperature unit, in the iteration order of availableUnits. Each row
 * stores an OnTemperatureUnitSelected action as its itemObject. The click listener adapter reads
 * that object back and emits it, so the rows need no click handling of their own. Titles are
 * resolved through the injected Context.
 */
package com.lansalor.app.settings.locations.details.extra.converter

import android.content.Context
import com.lansalor.app.settings.locations.details.extra.SettingsUI4LocationExtraViewData
import com.lansalor.app.settings.locations.details.extra.action.ExtraLocationSettingsAction
import com.lansalor.app.settings.locations.details.extra.domain.model.LocationExtraSettingsData
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.unit.TemperatureUnit

internal class LocationExtraSettingsViewDataConverterImpl(
    private val context: Context
) : Adapter<LocationExtraSettingsData, SettingsUI4LocationExtraViewData> {
    override fun convert(input: LocationExtraSettingsData): SettingsUI4LocationExtraViewData {
        // The header goes in first so that it sits above the unit rows.
        val items = mutableListOf<Item>().apply {
            add(createTemperatureUnitSectionItem())
            addAll(createTemperatureUnits(input.temperatures))
        }
        return SettingsUI4LocationExtraViewData(items)
    }

    private fun createTemperatureUnits(temperatures: LocationExtraSettingsData.Temperatures): List<Item> {
        return temperatures.availableUnits.map { unit ->
            EntryItemCheck(null, null).apply {
                title = convertToString(unit)
                isTickIcon = true
                textColorIdOnSelected = null
                isHideTickIfNotSelected = true
                isClickable = true
                // Only the row equal to selectedUnit is selected. Because isHideTickIfNotSelected
                // is set, the other rows show no tick.
                isSelected = unit == temperatures.selectedUnit
                // This object is what the listener adapter casts and emits when the row is
                // clicked.
                itemObject = ExtraLocationSettingsAction.OnTemperatureUnitSelected(unit)
            }
        }
    }

    /**
     * This when has no else branch, so any new TemperatureUnit value needs a label branch here
     * before the code compiles.
     */
    private fun convertToString(temperatureUnit: TemperatureUnit) = context.getString(
        when (temperatureUnit) {
            TemperatureUnit.CELSIUS -> R.string.sensor_settings_label_display_unit_celcius
            TemperatureUnit.FAHRENHEIT -> R.string.sensor_settings_label_display_unit_fahrenheit
        }
    )

    private fun createTemperatureUnitSectionItem(): Item {
        return SectionItem(null).apply {
            title = context.getString(R.string.a6d70ed266bce402d29409f98c0fbf1ed)
        }
    }
}
