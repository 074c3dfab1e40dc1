/*
 * Builds the floodlight settings rows for the UX4 layout from an EntryItemArgument, in this order:
 * dusk to dawn, brightness, behaviour and duration. Each row is registered with
 * SettingsFloodlightEntryItemHandler together with the FloodlightEntryItemAction it stands for, so
 * clicks and slider moves come back as those actions.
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
import com.lansalor.ui.utils.AttrUtil

/**
 * The multi-location layout: the same rows as UX3 without the tinted section headers.
 */
class UX4FloodlightEntryItemListFactory(private val context: Context?,
                                        private val resources: Resources,
                                        private val itemHandler: SettingsFloodlightEntryItemHandler) : FloodlightEntryItemListFactory {

    override fun createEntryItems(arguments: EntryItemArgument): List<Item> {
        // listOfNotNull drops the brightness slider when capabilities is null.
        return listOfNotNull(
                createDuskToDawn(),
                createBrightnessSeekBar(arguments),
                createBehaviorItem(arguments),
                createDurationItem(arguments)
        )
    }

    private fun createDuskToDawn(): Item {
        // The title and the summary both come from string resources; this row has no value text.
        return EntryItem(resources.getString(R.string.lights_setting_title_dusk_to_dawn), resources.getString(R.string.ac0252335351408f78d09940812b213dc)).apply {
            setArrowVisible(true)
            itemHandler.setOnClickListener(this) { FloodlightEntryItemAction.DuskToDownClicked }
        }
    }

    private fun createBrightnessSeekBar(argument: EntryItemArgument): Item? {
        // The slider runs from the camera's brightness1 minimum to its maximum and starts at
        // currentBrightness.
        return argument.capabilities?.let { capabilities ->
            EntryItemSeekBar(
                    resources.getString(R.string.settings_floodlight_fragment_title_brightness),
                    null,
                    argument.currentBrightness,
                    capabilities.brightness1.min,
                    capabilities.brightness1.max).apply {
                // A value of 75 shows as "75%".
                stringifier = EntryItemSeekBar.ValueStringifier { "$it%" }
                // The slider's progress is passed on in BrightnessChanged.
                itemHandler.setOnSeekbarChangedListener(this) { progress -> FloodlightEntryItemAction.BrightnessChanged(progress) }
            }
        }
    }

    private fun createBehaviorItem(argument: EntryItemArgument): Item {
        return EntryItem(resources.getString(R.string.settings_acc_low_light_label_behavior)).apply {
            setArrowVisible(true)
            // With a context, the accent colour comes from the theme attribute; without one, it
            // falls back to the fixed colorAccent resource.
            textColorId = context?.let { AttrUtil.getResourceFromAttr(it, R.attr.colorAccent) } ?: R.color.colorAccent
            // Null when the argument carries no behaviour text.
            text = argument.behaviorTextValue
            itemHandler.setOnClickListener(this) { FloodlightEntryItemAction.BehaviorClicked }
        }
    }

    private fun createDurationItem(argument: EntryItemArgument): Item {
        return EntryItem().apply {
            title = resources.getString(R.string.settings_floodlight_fragment_label_duration)
            setArrowVisible(true)
            textColorId = context?.let { AttrUtil.getResourceFromAttr(it, R.attr.colorAccent) } ?: R.color.colorAccent
            // The duration number is the format argument of the summary string.
            text = resources.getString(R.string.settings_floodlight_summary_duration, argument.durationValue)
            itemHandler.setOnClickListener(this) { FloodlightEntryItemAction.DurationClicked }
        }
    }

}
