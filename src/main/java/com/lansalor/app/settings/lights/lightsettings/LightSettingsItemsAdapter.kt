/*
 * Turns one LightEntryItemArgument into the ordered rows of the light settings screen. The rows
 * are a description, a brightness slider, colour, flash and duration rows, an optional
 * ambient-light sensitivity slider and a range finder switch, with separator items between the
 * groups. Each interactive row is registered with one of the injected seekbar, click or switch
 * handlers. Those handlers pass user changes on to actionListener; when the listener is null, the
 * changes are ignored. The flash and duration dropdowns are both built by
 * createCustomSpinnerEntryItem, which turns a chosen position back into the matching option value.
 */
package com.lansalor.app.settings.lights.lightsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.lansalor.app.devices.lights.LightTextUtils
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.devices.lights.LightInfo
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter
import com.lansalor.ui.entryadapter.SpinnerModel
import com.lansalor.ui.utils.databinding.CustomEntryViewSpinnerBinding
import com.lansalor.ui.utils.databinding.SettingsLightSingleColorItemBinding
import com.lansalor.ui.view.visible
import kotlin.math.roundToInt

/**
 * Keeps no mutable state of its own, so each convert call builds new items and inflates new views,
 * and the list can simply be rebuilt when the argument changes.
 */
class LightSettingsItemsAdapter(
    private val context: Context,
    private val itemSeekbarHandler: EntryAdapterItemSeekbarHandler,
    private val itemClickHandler: EntryAdapterItemClickHandler,
    private val itemSwitchHandler: EntryAdapterItemSwitchHandler,
    private val actionListener: LightSettingsContract.ActionListener?
) : Adapter<LightEntryItemArgument, List<Item>> {
    /**
     * Durations are counted in seconds, and the value 0 means the light stays on.
     */
    private companion object {
        const val MINUTE_IN_SECONDS = 60
        const val HOUR_IN_SECONDS = MINUTE_IN_SECONDS * 60
        const val ALWAYS_ON_DURATION = 0
    }

    override fun convert(input: LightEntryItemArgument): List<Item> = buildList {
        add(DescriptionItem(context.getString(R.string.ac82769df71b88a7d509a263fd6268f4c)))
        add(createSeparatorItem())

        val currentBrightness = input.brightness
        val brightnessSeekBar =
            createBrightnessSeekBar(currentBrightness, input.minBrightness, input.maxBrightness)
        add(brightnessSeekBar)

        add(createSeparatorItem())
        add(createColorItem(input.colorMode, input.singleColor))
        add(createFlashItem(input.flash, input.flashOptions))
        add(createDurationItem(input.duration, input.durationValues))

        val alsSensitivity = input.alsSensitivity
        // The sensitivity slider and its leading separator are added only for the Available case;
        // otherwise the list goes straight on to the range finder section.
        if (alsSensitivity is AlsSensitivity.Available) {
            add(createSeparatorItem())
            add(
                createLightSensitivity(
                    alsSensitivity.alsSensitivity, alsSensitivity.minAlsSensitivity, alsSensitivity.maxAlsSensitivity
                )
            )
        }

        add(createSeparatorItem())
        // The range finder switch is built inline, and each toggle is forwarded as a boolean to
        // onRangeFinderEnabled.
        val rangeFinderItem = EntryItemSwitch(null)
        rangeFinderItem.title = context.getString(R.string.a48b8ce95e3d9c92797b9a7ff7c7012f4)
        rangeFinderItem.setSwitchOn(input.isRangeFinderEnabled)
        itemSwitchHandler.setOnCheckSwitchedListener(rangeFinderItem) {
            actionListener?.onRangeFinderEnabled(it)
        }
        add(rangeFinderItem)
        add(DescriptionItem(context.getString(R.string.lights_settings_info_move_light_around)))
    }

    private fun createBrightnessSeekBar(currentBrightness: Int, minBrightness: Int, maxBrightness: Int): EntryItemSeekBar {

        val brightnessSeekBar =
            EntryItemSeekBar(context.getString(R.string.settings_spotlight_brightness), null, currentBrightness, minBrightness, maxBrightness)
        // The label shows the value as a share of maxBrightness and ignores minBrightness; for
        // example, 128 with a maximum of 255 gives 50.2, which is shown as 50%.
        brightnessSeekBar.stringifier = EntryItemSeekBar.ValueStringifier {
            "${((it.toFloat() / maxBrightness) * 100).roundToInt()}%"
        }
        itemSeekbarHandler.setOnSeekbarChangedListener(brightnessSeekBar) {
            actionListener?.onBrightnessChanged(it)
        }
        return brightnessSeekBar
    }

    private fun createDurationItem(
        duration: Int,
        durationValues: List<Int>
    ): EntryItem {
        // The same durationValues list orders the spinner models and also maps the chosen position
        // back to seconds, so the models and values must stay in the same order.
        val position = durationValues.indexOf(duration)
        val spinnerModels = createDurationSpinnerModels(duration, durationValues)
        val title = context.getString(R.string.cw_info_duration)
        return createCustomSpinnerEntryItem(
            title, context.getString(
                R.string.ad5ce07744234359d545d4d3f23dd7cdc
            ), spinnerModels[position], spinnerModels
        ) {
            actionListener?.onDurationChanged(durationValues[it])
        }
    }

    private fun createDurationSpinnerModels(
        selectedDuration: Int,
        durationOptions: List<Int>
    ): List<SpinnerModel> {
        return durationOptions.map { duration ->
            SpinnerModel(convertDurationToTitle(duration), null, selectedDuration == duration, null)
        }
    }

    /**
     * With 0 the result is the always-on label, 1800 gives 30 minutes and 7200 gives 2 hours.
     * Integer division truncates, so 5400 is shown as 1 hour.
     */
    private fun convertDurationToTitle(duration: Int) = when {
        duration == ALWAYS_ON_DURATION -> context.getString(R.string.system_settings_qs_label_always_on)
        duration < HOUR_IN_SECONDS -> context.getString(
            R.string.settings_spotlight_min,
            duration / MINUTE_IN_SECONDS
        )
        else -> context.getString(R.string.cw_num_hour, duration / HOUR_IN_SECONDS)
    }

    private fun createLightSensitivity(currentAlsSensitivity: Int, minAlsSensitivity: Int, maxAlsSensitivity: Int): Item {
        val sensitivityTitle = context.getString(R.string.aea94d91545aca0977ff83dd4ebcb0d1f)
        val lightSensitivity = EntryItemSeekBar(
            sensitivityTitle,
            null, currentAlsSensitivity, minAlsSensitivity, maxAlsSensitivity
        )
        lightSensitivity.setContent(context.getString(R.string.aed17ae7399a8e41d78489396170d2506))
        itemSeekbarHandler.setOnSeekbarChangedListener(lightSensitivity) {
            actionListener?.onAlsSensitivityChanged(it)
        }
        // The number is hidden, and the stringifier reduces the value to two labels: the minimum
        // shows the less-sensitive text and any higher value shows the more-sensitive text.
        lightSensitivity.setShowValue(false)
        lightSensitivity.stringifier = EntryItemSeekBar.ValueStringifier {
            context.getString(
                if (it == minAlsSensitivity) R.string.cam_detection_settings_label_less_sensitive else R.string.cam_detection_settings_label_more_sensitive
            )
        }
        return lightSensitivity
    }

    private fun createSeparatorItem(): SeparatorItem {
        val separate = SeparatorItem()
        // Every separator takes its height from the same integer resource, so all of them match.
        separate.setHeightSeparator(context.resources.getInteger(R.integer.settings_separator_height))
        return separate
    }

    private fun createColorItem(colorMode: LightInfo.ColorMode, color: Int): Item {
        val lightItem = EntryItem(context.getString(R.string.settings_spotlight_color), null)
        lightItem.setArrowVisible(true)

        itemClickHandler.setOnClickListener(lightItem) {
            actionListener?.onColorAction()
        }

        // Single colour mode inflates a custom view with a circle tinted to the colour value.
        // Other modes show only the mode name as text.
        if (colorMode == LightInfo.ColorMode.single) {
            val singleColorBinding = SettingsLightSingleColorItemBinding.inflate(LayoutInflater.from(context))
            singleColorBinding.colorText.setText(LightTextUtils.getColorModeString(context, colorMode))
            singleColorBinding.colorCircle.setColorFilter(color)
            lightItem.setView(singleColorBinding.root)
        } else {
            lightItem.setText(LightTextUtils.getColorModeString(context, colorMode))
        }
        return lightItem
    }

    private fun createFlashItem(selectedFlash: LightInfo.Flash, options: List<LightInfo.Flash>): Item {
        // Works like the duration row: the index of the selected flash chooses the preselected
        // model, and a chosen position maps back through the same options list.
        val flashPosition = options.indexOf(selectedFlash)
        val flashSpinnerModels = createFlashSpinnerModels(selectedFlash, options)
        val title = context.getString(R.string.cw_flash)
        return createCustomSpinnerEntryItem(
            title, null, flashSpinnerModels[flashPosition], flashSpinnerModels
        ) {
            actionListener?.onFlashSelected(options[it])
        }
    }

    private fun createFlashSpinnerModels(
        selectedFlash: LightInfo.Flash,
        options: List<LightInfo.Flash>
    ): List<SpinnerModel> {
        return options.map { flash ->
            val flashString = LightTextUtils.getFlashString(context, flash)
            SpinnerModel(flashString, null, selectedFlash == flash, null)
        }
    }

    /**
     * Builds a row whose custom view holds a spinner. The selectedMode text mirrors the current
     * choice, and action receives the chosen position, not the option value.
     */
    private fun createCustomSpinnerEntryItem(
        title: String,
        subtitle: String?,
        selected: SpinnerModel,
        options: List<SpinnerModel>,
        action: (Int) -> Unit
    ): EntryItem {
        val item = EntryItem()
        item.setTitle(title)

        val spinnerBinding = CustomEntryViewSpinnerBinding.inflate(LayoutInflater.from(context))

        spinnerBinding.listItemEntryContent.visible()
        spinnerBinding.listItemEntryContent.text = subtitle
        spinnerBinding.selectedMode.text = selected.title

        // Captured once when the row is built; it serves as the initial spinner selection and as
        // the reference for the change check below.
        val selectedIndex = options.indexOf(selected)

        spinnerBinding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                spinnerBinding.selectedMode.text = options[position].title
                (spinnerBinding.spinner.adapter as? SpinnerArrayAdapter)?.selectedIndex = position
                // The spinner can report the initial selection by itself, and this check stops
                // that from being sent to the listener as a user change.
                if (position != selectedIndex) {
                    action(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // no op
            }

        }

        // The adapter must be set before setSelection so that selectedIndex refers to a real
        // entry. Passing false means the selection is applied without animation.
        spinnerBinding.spinner.adapter = SpinnerArrayAdapter(context, options.toMutableList(), selectedIndex)
        spinnerBinding.spinner.setSelection(selectedIndex, false)

        // A tap anywhere on the row opens the spinner dropdown, not only a tap on the spinner
        // itself.
        spinnerBinding.root.setOnClickListener {
            spinnerBinding.spinner.performClick()
        }

        item.setCustomView(spinnerBinding.root)
        return item
    }
}
