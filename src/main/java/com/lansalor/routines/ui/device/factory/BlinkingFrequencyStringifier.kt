/*
 * Labels a blinking-frequency seekbar value as high or low by comparing it with the integer
 * midpoint of the range. It reads strings through the factory's context and applies the same rule
 * that createSettingsRangeItem applies inline.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.commonresources.R
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.ui.entryadapter.EntryItemSeekBar

private const val HALF = 2

internal class BlinkingFrequencyStringifier(
    private val rangeHolder: RangeHolder,
    private val factory: AdjustableDeviceSettingsEntryItemsFactory
) : EntryItemSeekBar.ValueStringifier {

    override fun stringify(value: Int): String {
        // With min 2 and max 9 the midpoint is 5. Only values above 5 read as high, so the
        // midpoint itself counts as low.
        val middleFrequency = (rangeHolder.min + rangeHolder.max) / HALF
        return factory.context.getString(
            if (value > middleFrequency) {
                R.string.system_settings_notifications_label_led_blinking_frequency_high
            } else {
                R.string.system_settings_notifications_label_led_blinking_frequency_low
            }
        )
    }
}
