/*
 * Turns a seek-bar value into a low, medium or high label by comparing it with the middle of
 * rangeHolder.max.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.factory

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.ui.entryadapter.EntryItemSeekBar

class RangeValueStringifier(
    private val rangeHolder: RangeHolder,
    private val context: Context,
) : EntryItemSeekBar.ValueStringifier {

    override fun stringify(value: Int): String {
        // Odd maxima round up: max 10 gives 5, and max 7 gives 3 + 1 = 4. Only max is used here.
        val middle = if (rangeHolder.max % 2 == 0) rangeHolder.max / 2 else (rangeHolder.max / 2) + 1

        return context.getString(
            when {
                // With max 7, the value 4 gives medium, 5 gives high and 3 gives low.
                value == middle -> R.string.system_settings_notifications_label_led_blinking_frequency_medium
                value > middle -> R.string.system_settings_notifications_label_led_blinking_frequency_high
                else -> R.string.system_settings_notifications_label_led_blinking_frequency_low
            }
        )
    }

}
