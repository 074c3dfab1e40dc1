/*
 * Builds the UX3 floodlight settings list in a fixed order: a section header, the dusk-to-dawn
 * row, a second header, an optional brightness slider, then the behavior and duration rows. Each
 * row takes its text from resources and its values from the EntryItemArgument. Each interactive
 * row also registers with the shared itemHandler, which maps a tap or slider change to a
 * FloodlightEntryItemAction. The nullable context only affects colors: when it is null, headers
 * keep their default background and rows fall back to R.color.colorAccent.
 */
package com.lansalor.app.settings.floodlight.factory

import android.content.Context
import android.content.res.Resources
import com.lansalor.app.settings.floodlight.SettingsFloodlightEntryItemHandler
import com.lansalor.app.settings.floodlight.model.EntryItemArgument
import com.lansalor.app.settings.floodlight.model.FloodlightEntryItemAction
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.utils.AttrUtil
import java.util.Locale

class UX3FloodlightEntryItemListFactory(private val context: Context?,
                                        private val resources: Resources,
                                        private val itemHandler: SettingsFloodlightEntryItemHandler) : FloodlightEntryItemListFactory {

    override fun createEntryItems(arguments: EntryItemArgument): List<Item> {
        // listOfNotNull drops the slider when capabilities are null, giving five items instead of
        // six; every other builder always returns an item.
        return listOfNotNull(
                createLowLightSectionItem(),
                createDuskToDawn(),
                createFloodLightSection(),
                createBrightnessSeekBar(arguments),
                createBehaviorItem(arguments),
                createDurationItem(arguments)
        )
    }

    private fun createLowLightSectionItem(): Item {
        // The title is upper-cased with the device's default locale, so casing follows the user's
        // language rules.
        return SectionItem(resources.getString(R.string.a454f5db4d2fe8d33cbbf0bdcda96ee4c).uppercase(Locale.getDefault())).apply {
            context?.let { this.backgroundColor = AttrUtil.getColorFromAttr(it, R.attr.colorPrimary) }
        }
    }

    private fun createDuskToDawn(): Item {
        return EntryItem(resources.getString(R.string.lights_setting_title_dusk_to_dawn), resources.getString(R.string.ac0252335351408f78d09940812b213dc)).apply {
            setArrowVisible(true)
            // The handler receives this item together with the action to report when it is tapped.
            itemHandler.setOnClickListener(this) { FloodlightEntryItemAction.DuskToDownClicked }
        }
    }

    private fun createFloodLightSection(): Item {
        return SectionItem(resources.getString(R.string.ad93bda486fa7eb61f660b8f87cea00aa).uppercase(Locale.getDefault())).apply {
            context?.let { this.backgroundColor = AttrUtil.getColorFromAttr(it, R.attr.colorPrimary) }
        }
    }

    private fun createBrightnessSeekBar(argument: EntryItemArgument): Item? {
        // The slider needs the min and max from capabilities, so without them no slider is built
        // and null is returned.
        return argument.capabilities?.let { capabilities ->
            EntryItemSeekBar(
                    resources.getString(R.string.settings_floodlight_fragment_title_brightness),
                    null,
                    argument.currentBrightness,
                    capabilities.brightness1.min,
                    capabilities.brightness1.max).apply {
                // Displays the raw value with a percent sign, e.g. 75 shows as "75%"; the value is
                // not scaled against min and max.
                stringifier = EntryItemSeekBar.ValueStringifier { "$it%" }
                // Each progress change is reported as BrightnessChanged carrying the new progress
                // value.
                itemHandler.setOnSeekbarChangedListener(this) { progress -> FloodlightEntryItemAction.BrightnessChanged(progress) }
            }
        }
    }

    private fun createBehaviorItem(argument: EntryItemArgument): Item {
        return EntryItem(resources.getString(R.string.settings_acc_low_light_label_behavior)).apply {
            setArrowVisible(true)
            // Resolves the accent attribute to a resource id from the current theme; with a null
            // context the fixed R.color.colorAccent id is used instead.
            textColorId = context?.let { AttrUtil.getResourceFromAttr(it, R.attr.colorAccent) } ?: R.color.colorAccent
            text = argument.behaviorTextValue
            itemHandler.setOnClickListener(this) { FloodlightEntryItemAction.BehaviorClicked }
        }
    }

    private fun createDurationItem(argument: EntryItemArgument): Item {
        return EntryItem().apply {
            title = resources.getString(R.string.settings_floodlight_fragment_label_duration)
            setArrowVisible(true)
            textColorId = context?.let { AttrUtil.getResourceFromAttr(it, R.attr.colorAccent) } ?: R.color.colorAccent
            // durationValue fills the format argument of the summary string, so the displayed text
            // depends on that resource's format.
            text = resources.getString(R.string.settings_floodlight_summary_duration, argument.durationValue)
            itemHandler.setOnClickListener(this) { FloodlightEntryItemAction.DurationClicked }
        }
    }

}
