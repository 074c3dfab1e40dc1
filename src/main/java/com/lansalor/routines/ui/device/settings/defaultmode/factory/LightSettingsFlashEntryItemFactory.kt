/*
 * Builds the "Flash" row: a spinner view that lists the given speeds, with the current speed shown
 * and checkmarked. The spinner models follow the order of options, so a spinner position indexes
 * straight back into options. The selection listener is attached before the adapter and the
 * initial setSelection. Only a pick that differs from the index captured at creation reaches the
 * caller's callback.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter
import com.lansalor.ui.entryadapter.SpinnerModel
import com.lansalor.ui.utils.databinding.CustomEntryViewSpinnerBinding

class LightSettingsFlashEntryItemFactory(private val context: Context) {

    /**
     * A fun interface, so callers can pass a lambda that receives the newly chosen speed.
     */
    fun interface OnFlashSpeedChanged {

        operator fun invoke(newSpeed: LightFlashSpeedSetting.Speed)
    }

    fun create(
        selectedSpeed: LightFlashSpeedSetting.Speed,
        options: List<LightFlashSpeedSetting.Speed>,
        actionListener: OnFlashSpeedChanged
    ): Item {
        val item = EntryItem()
        item.title = context.getString(R.string.cw_flash)

        val binding = CustomEntryViewSpinnerBinding.inflate(LayoutInflater.from(context))
        binding.selectedMode.text = convertFlashSpeedToTitle(selectedSpeed)

        // These models are in the same order as options, so a position from the spinner is also a
        // valid index into options.
        val spinnerModels = options.map {
            SpinnerModel(
                title = convertFlashSpeedToTitle(it),
                subTitle = null,
                checkmark = selectedSpeed == it
            )
        }

        // This is -1 when selectedSpeed is not in options; that -1 is then passed to the adapter
        // and to setSelection.
        val selectedIndex = options.indexOf(selectedSpeed)

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Updates the shown label and the adapter's highlighted index on every selection,
                // including the one the spinner reports for its first position.
                binding.selectedMode.text = spinnerModels[position].title
                (binding.spinner.adapter as? SpinnerArrayAdapter)?.selectedIndex = position

                // The position is compared with the index from creation. With options [Off, Slow,
                // Medium, Fast] and Slow selected, selectedIndex is 1. Position 3 calls
                // actionListener(Fast), while position 1 does not call it.
                if (position != selectedIndex) {
                    actionListener(options[position])
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // no-op
            }
        }

        binding.spinner.adapter = SpinnerArrayAdapter(
            context,
            spinnerModels.toMutableList(),
            selectedIndex
        )

        // Passing false sets the starting position without animation.
        binding.spinner.setSelection(selectedIndex, false)

        // A tap anywhere on the row opens the spinner dropdown.
        binding.root.setOnClickListener { binding.spinner.performClick() }

        item.customView = binding.root

        return item
    }

    private fun convertFlashSpeedToTitle(speed: LightFlashSpeedSetting.Speed): String {
        return when (speed) {
            LightFlashSpeedSetting.Speed.Off -> context.getString(com.lansalor.commonresources.R.string.common_word_cap_off)
            LightFlashSpeedSetting.Speed.Slow -> context.getString(com.lansalor.commonresources.R.string.cw_Slow)
            LightFlashSpeedSetting.Speed.Medium -> context.getString(com.lansalor.commonresources.R.string.system_settings_notifications_label_led_blinking_frequency_medium)
            LightFlashSpeedSetting.Speed.Fast -> context.getString(com.lansalor.commonresources.R.string.cw_Fast)
        }
    }
}
