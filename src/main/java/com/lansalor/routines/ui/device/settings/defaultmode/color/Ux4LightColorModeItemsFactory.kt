/*
 * Builds the rows of a light's color mode settings from the device's ColorSettings and the
 * currently selected ColorMode. create emits one ColorModeItem per available ColorOption, in
 * capability order. Only the option whose type matches the selected mode gets nested rows, picked
 * by createSelectedColorModeOptions: a beam width spinner for white, one color row for single
 * color, or three color rows plus a cycle rate spinner for multi color. Colors pass through the
 * injected two-way mapper to become tint integers. Row action lambdas forward user input to the
 * ActionListener, turning spinner positions back into patterns or cycle rates.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import android.content.Context
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode
import com.lansalor.ui.entryadapter.SpinnerModel

class Ux4LightColorModeItemsFactory(
    private val context: Context,
    private val colorSettings: ColorSettings,
    private val hexColorIntToRgbColorMapper: BaseTwoWayMapper<ColorMode.Color, Int>,
    private val actionListener: ActionListener
) {

    private companion object {
        const val RADIX_16 = 16
    }

    /**
     * Receives the events raised by the row actions. The rows capture the selected values when
     * they are built, so a change only appears after create is called again with the new mode.
     */
    interface ActionListener {
        fun onColorModeChanged(colorMode: ColorModeItem.ColorMode)
        fun onColorItemClicked(colorIndex: ColorIndex)
        fun onBeamWidthChanged(pattern: ColorMode.White.Pattern)
        fun onCycleRateChanged(cycleRate: Int)
    }


    /**
     * For options [SingleColor, WhiteColor] and a selected White mode with pattern Flood, the
     * result has two items: the single color item unselected with no options, and the white item
     * selected with one BeamWidthItem whose Flood entry is marked.
     */
    fun create(selectedColorMode: ColorMode): List<ColorModeItem> {
        return buildList {
            colorSettings.options.forEach { colorOption ->
                add(
                    ColorModeItem(
                        titleText = convertColorOptionToTitle(colorOption),
                        selected = isSelectedColorOption(
                            colorOption,
                            selectedColorMode
                        ),
                        action = { colorMode -> actionListener.onColorModeChanged(colorMode) },
                        options = if (isSelectedColorOption(
                                colorOption,
                                selectedColorMode
                            )
                        )
                            createSelectedColorModeOptions(selectedColorMode, colorOption)
                        else emptyList(),
                        mode = colorOptionToColorMode(colorOption)
                    )
                )
            }
        }
    }

    private fun colorOptionToColorMode(colorOption: ColorOption): ColorModeItem.ColorMode {
        return when (colorOption) {
            is ColorOption.MultiColor -> ColorModeItem.ColorMode.Multi
            is ColorOption.SingleColor -> ColorModeItem.ColorMode.Single
            is ColorOption.WhiteColor -> ColorModeItem.ColorMode.White
        }
    }

    private fun createSelectedColorModeOptions(
        selectedColorMode: ColorMode,
        colorOption: ColorOption
    ): List<ColorModeOptionItem> {
        // The casts hold because this is only called when isSelectedColorOption matched the option
        // type to the mode type, and each mode type pairs with exactly one option type.
        return when (colorOption) {
            is ColorOption.WhiteColor -> createWhiteColorOptions(
                selectedColorMode as ColorMode.White,
                colorOption
            )
            is ColorOption.SingleColor -> createSingleColorOptions(selectedColorMode as ColorMode.SingleColor)
            is ColorOption.MultiColor -> createMultiColorOptions(
                selectedColorMode as ColorMode.MultiColor,
                colorOption
            )
        }
    }

    private fun createWhiteColorOptions(
        whiteColorMode: ColorMode.White,
        colorOption: ColorOption.WhiteColor
    ): List<ColorModeOptionItem> {
        return buildList {
            val pattern = whiteColorMode.pattern
            // The selected pattern must be one of colorOption.patterns, since this index is used
            // directly to pick selectedOption from the spinner list.
            val patternIndex: Int = colorOption.patterns.indexOf(pattern)
            val beamWidthOptions = createBeamWidthOptions(pattern, colorOption.patterns)
            // The action turns a spinner position back into a pattern by indexing
            // colorOption.patterns. This works because beamWidthOptions is built from that same
            // list in the same order.
            add(
                BeamWidthItem(
                    titleText = context.getString(R.string.lights_setting_label_beam_width),
                    subtitleText = context.getString(R.string.lights_setting_label_choose_a_beam),
                    selectedOption = beamWidthOptions[patternIndex],
                    options = beamWidthOptions,
                    action = { optionIndex ->
                        actionListener.onBeamWidthChanged(
                            colorOption.patterns[optionIndex]
                        )
                    }
                )
            )
        }
    }

    private fun createSingleColorOptions(singleColorMode: ColorMode.SingleColor): List<ColorModeOptionItem> {
        return buildList {
            // With HexColorToRgbColorMapper this gives an opaque color built from the value's red,
            // green and blue channels.
            val colorInt = hexColorIntToRgbColorMapper.map(singleColorMode.color)
            add(
                ColorItem(
                    titleText = context.getString(R.string.cw_color),
                    isArrowVisible = true,
                    colorTint = colorInt,
                    colorIndex = ColorIndex.SingleColor,
                    action = { index -> actionListener.onColorItemClicked(index) }
                )
            )
        }
    }


    private fun createMultiColorOptions(
        multiColorMode: ColorMode.MultiColor,
        colorOption: ColorOption.MultiColor
    ): List<ColorModeOptionItem> {
        return buildList {
            val color1 = multiColorMode.color1
            val color2 = multiColorMode.color2
            val color3 = multiColorMode.color3
            val cycle = multiColorMode.cycle
            // The current cycle must appear in colorOption.cycle.options, because this index
            // selects the spinner entry that is shown as selected.
            val cycleRateIndex: Int = colorOption.cycle.options.indexOf(cycle)
            val cycleRateOptions = createCycleRateOptions(cycle, colorOption.cycle.options)

            // The three color rows come before the cycle rate row, and in this fixed order, so the
            // list order matches the ColorIndex values passed on click.
            add(createMultiColorItem(color1, ColorIndex.MultiColor1))
            add(createMultiColorItem(color2, ColorIndex.MultiColor2))
            add(createMultiColorItem(color3, ColorIndex.MultiColor3))
            add(
                CycleRateItem(
                    titleText = context.getString(R.string.ad9c78b6aa76845647cdb8aaa671b1906),
                    subtitleText = context.getString(R.string.af0bae51e5fbd460566c706b402521c13),
                    selectedOption = cycleRateOptions[cycleRateIndex],
                    options = cycleRateOptions,
                    action = { optionIndex ->
                        actionListener.onCycleRateChanged(
                            colorOption.cycle.options[optionIndex]
                        )
                    }
                )
            )
        }
    }

    private fun createMultiColorItem(
        color: ColorMode.Color,
        colorIndex: ColorIndex
    ): ColorItem {
        // The number in the title is the enum position of colorIndex, so it depends on the order
        // in which ColorIndex declares its constants.
        return ColorItem(
            titleText = context.getString(R.string.cw_color_num, colorIndex.ordinal),
            colorTint = hexColorIntToRgbColorMapper.map(color),
            colorIndex = colorIndex,
            isArrowVisible = true,
            action = { ci -> actionListener.onColorItemClicked(ci) }
        )
    }

    private fun createCycleRateOptions(
        selectedOption: Int,
        options: List<Int>
    ): List<SpinnerModel> {
        // Produces one spinner entry per option, in input order, with the selection flag set only
        // on the entry equal to selectedOption.
        return buildList {
            options.forEach { cycleRateOption ->
                add(
                    SpinnerModel(
                        cycleRateOption.convertCycleRateToText(),
                        null,
                        selectedOption == cycleRateOption,
                        null
                    )
                )
            }
        }
    }

    private fun Int.convertCycleRateToText(): String {
        // A rate of 0 shows the off label. Any other value, for example 5, is formatted into the
        // seconds string as 5.
        return if (this == 0) {
            context.getString(R.string.common_word_off)
        } else {
            context.getString(R.string.cw_num_sec, this)
        }
    }

    private fun createBeamWidthOptions(
        selectedPattern: ColorMode.White.Pattern,
        options: List<ColorMode.White.Pattern>
    ): List<SpinnerModel> {
        return buildList {
            // The entry order follows the options order, which the beam width action depends on to
            // map a position back to a pattern.
            options.forEach { beamWidthPattern ->
                add(
                    SpinnerModel(
                        beamWidthPattern.convertPatternToTitle(),
                        null,
                        selectedPattern == beamWidthPattern,
                        null
                    )
                )
            }
        }
    }

    private fun ColorMode.White.Pattern.convertPatternToTitle(): String {
        return when (this) {
            ColorMode.White.Pattern.Flood -> context.getString(R.string.lights_setting_label_flood)
            ColorMode.White.Pattern.Spot -> context.getString(R.string.lights_setting_label_spot)
        }
    }

    /**
     * Each mode type matches exactly one option type, so at most one of the created items is
     * marked selected. If no available option matches, none is selected.
     */
    private fun isSelectedColorOption(
        colorOption: ColorOption,
        colorMode: ColorMode
    ): Boolean {
        return when (colorMode) {
            is ColorMode.MultiColor -> colorOption is ColorOption.MultiColor
            is ColorMode.SingleColor -> colorOption is ColorOption.SingleColor
            is ColorMode.White -> colorOption is ColorOption.WhiteColor
        }
    }

    private fun convertColorOptionToTitle(colorOption: ColorOption) = when (colorOption) {
        is ColorOption.MultiColor -> context.getString(R.string.cwc_multi_color)
        is ColorOption.SingleColor -> context.getString(R.string.cwc_single_color)
        is ColorOption.WhiteColor -> context.getString(R.string.common_word_color_white)
    }
}
