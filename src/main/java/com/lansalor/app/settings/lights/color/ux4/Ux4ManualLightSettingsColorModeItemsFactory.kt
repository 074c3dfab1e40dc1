/*
 * create walks the light's colour capabilities and asks createColorModeItem for one row per kind
 * present. createColorModeItem decides whether that row is the selected one, and only then runs
 * the option builder lambda. The white builder produces a beam width spinner, the single builder
 * produces one colour row, and the multi builder produces three colour rows plus an optional cycle
 * rate spinner. Spinner rows hold the value list in the same order as their options, so a picked
 * index maps straight back to a pattern or a cycle rate before it reaches the listener.
 */
package com.lansalor.app.settings.lights.color.ux4

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.lights.LightInfo
import com.lansalor.routines.ui.device.settings.defaultmode.color.BeamWidthItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeOptionItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.CycleRateItem
import com.lansalor.ui.entryadapter.SpinnerModel

/**
 * Builds one ColorModeItem for each colour kind the light's capabilities offer (white, single,
 * multi, in that order), from the light's current state. Only the light's current mode gets nested
 * option rows. Every row forwards user actions to actionListener.
 */
class Ux4ManualLightSettingsColorModeItemsFactory(
    private val context: Context,
    private val lightColorSettings: DeviceCapabilities.LightColor,
    private val actionListener: ActionListener
) {

    /**
     * Receives typed values, not spinner positions, because the option builders translate each
     * index before calling in.
     */
    interface ActionListener {
        fun onColorModeChanged(colorMode: ColorModeItem.ColorMode)
        fun onBeamWidthChanged(pattern: LightInfo.Pattern)
        fun onColorItemClicked(colorIndex: ColorIndex)
        fun onCycleRateChanged(cycleRate: Int)
    }

    /**
     * Returns an empty list when none of white, single or multi is present. A kind is included
     * whenever its capability is non-null, even if its option list turns out empty.
     */
    fun create(lightInfo: LightInfo): List<ColorModeItem> {
        return buildList {
            lightColorSettings.white?.let { white ->
                add(createColorModeItem(ColorModeItem.ColorMode.White, lightInfo) { createWhiteColorOptions(lightInfo, white) })
            }
            // Only the presence of the single capability matters; none of its contents are read.
            lightColorSettings.single?.let {
                add(createColorModeItem(ColorModeItem.ColorMode.Single, lightInfo) { createSingleColorOptions(lightInfo) })
            }
            lightColorSettings.multi?.let { multi ->
                add(createColorModeItem(ColorModeItem.ColorMode.Multi, lightInfo) { createMultiColorOptions(lightInfo, multi) })
            }
        }
    }

    private fun createColorModeItem(
        mode: ColorModeItem.ColorMode,
        lightInfo: LightInfo,
        options: () -> List<ColorModeOptionItem>
    ): ColorModeItem {
        // A null colorMode on the light matches no mode, so every item is built unselected and
        // without options. Example: a light in multi mode with all three capabilities gives three
        // items, and only Multi has option rows.
        val selected = lightInfo.colorMode?.toColorModeItemMode() == mode
        return ColorModeItem(
            titleText = mode.toTitle(),
            selected = selected,
            action = { colorMode -> actionListener.onColorModeChanged(colorMode) },
            options = if (selected) options() else emptyList(),
            mode = mode
        )
    }

    /**
     * Returns either no rows or exactly one beam width row.
     */
    private fun createWhiteColorOptions(
        lightInfo: LightInfo,
        white: DeviceCapabilities.LightWhiteColor
    ): List<ColorModeOptionItem> {
        // Pattern names the capabilities list but the app does not know are left out.
        val patterns = white.pattern?.values.orEmpty()
            .mapNotNull { name -> LightInfo.Pattern.values().firstOrNull { it.name == name } }
        // With no known patterns, no beam width row is added, which also keeps the first()
        // fallback below from running on an empty list.
        if (patterns.isEmpty()) return emptyList()
        // The third SpinnerModel argument is true only for the pattern the light currently uses.
        val beamWidthOptions = patterns.map { pattern ->
            SpinnerModel(pattern.toTitle(), null, pattern == lightInfo.pattern, null)
        }
        // When the light's pattern is null or missing from the list, indexOf gives -1 and
        // getOrElse falls back to the first option. Example: patterns [flood, spot] with the light
        // on spot selects index 1, while a null pattern selects flood.
        return listOf(
            BeamWidthItem(
                titleText = context.getString(R.string.lights_setting_label_beam_width),
                subtitleText = context.getString(R.string.lights_setting_label_choose_a_beam),
                selectedOption = beamWidthOptions.getOrElse(patterns.indexOf(lightInfo.pattern)) { beamWidthOptions.first() },
                options = beamWidthOptions,
                action = { optionIndex -> actionListener.onBeamWidthChanged(patterns[optionIndex]) }
            )
        )
    }

    /**
     * The row is tinted with the light's single colour, and a tap reports the SingleColor slot.
     */
    private fun createSingleColorOptions(lightInfo: LightInfo): List<ColorModeOptionItem> {
        return listOf(
            ColorItem(
                titleText = context.getString(R.string.cw_color),
                isArrowVisible = true,
                colorTint = lightInfo.singleColor,
                colorIndex = ColorIndex.SingleColor,
                action = { index -> actionListener.onColorItemClicked(index) }
            )
        )
    }

    private fun createMultiColorOptions(
        lightInfo: LightInfo,
        multi: DeviceCapabilities.LightMultiColor
    ): List<ColorModeOptionItem> {
        return buildList {
            // All three slots are always added, whatever the multi capability holds. The title
            // number and the colour read from lightInfo both use the slot's ordinal, so they
            // follow the declaration order of ColorIndex.
            listOf(ColorIndex.MultiColor1, ColorIndex.MultiColor2, ColorIndex.MultiColor3).forEach { colorIndex ->
                add(
                    ColorItem(
                        titleText = context.getString(R.string.cw_color_num, colorIndex.ordinal),
                        isArrowVisible = true,
                        colorTint = lightInfo.getColor(colorIndex.ordinal),
                        colorIndex = colorIndex,
                        action = { index -> actionListener.onColorItemClicked(index) }
                    )
                )
            }
            // A null or empty cycle list adds no cycle rate row, so the first() fallback never
            // runs on an empty list.
            val cycleOptions = multi.cycle?.values.orEmpty()
            if (cycleOptions.isNotEmpty()) {
                // Example: values [0, 5, 10] with the light's cycle at 5 give the labels off, 5
                // and 10 through cw_num_sec, and select index 1. A cycle value not in the list
                // falls back to the first option.
                val cycleRateOptions = cycleOptions.map { cycleRate ->
                    SpinnerModel(cycleRate.toCycleRateText(), null, cycleRate == lightInfo.cycle, null)
                }
                // The action indexes into cycleOptions, which has the same order as
                // cycleRateOptions.
                add(
                    CycleRateItem(
                        titleText = context.getString(R.string.ad9c78b6aa76845647cdb8aaa671b1906),
                        subtitleText = context.getString(R.string.af0bae51e5fbd460566c706b402521c13),
                        selectedOption = cycleRateOptions.getOrElse(cycleOptions.indexOf(lightInfo.cycle)) { cycleRateOptions.first() },
                        options = cycleRateOptions,
                        action = { optionIndex -> actionListener.onCycleRateChanged(cycleOptions[optionIndex]) }
                    )
                )
            }
        }
    }

    /**
     * The when has no else branch, so adding a LightInfo.ColorMode constant stops compiling until
     * it is mapped here.
     */
    private fun LightInfo.ColorMode.toColorModeItemMode(): ColorModeItem.ColorMode = when (this) {
        LightInfo.ColorMode.white -> ColorModeItem.ColorMode.White
        LightInfo.ColorMode.single -> ColorModeItem.ColorMode.Single
        LightInfo.ColorMode.multi -> ColorModeItem.ColorMode.Multi
    }

    private fun ColorModeItem.ColorMode.toTitle(): String = when (this) {
        ColorModeItem.ColorMode.White -> context.getString(R.string.common_word_color_white)
        ColorModeItem.ColorMode.Single -> context.getString(R.string.cwc_single_color)
        ColorModeItem.ColorMode.Multi -> context.getString(R.string.cwc_multi_color)
    }

    /**
     * Each LightInfo.Pattern constant needs a title branch here, and only known patterns reach it,
     * because createWhiteColorOptions filters the rest out.
     */
    private fun LightInfo.Pattern.toTitle(): String = when (this) {
        LightInfo.Pattern.flood -> context.getString(R.string.lights_setting_label_flood)
        LightInfo.Pattern.spot -> context.getString(R.string.lights_setting_label_spot)
    }

    // A rate of 0 is shown as "off"; any other value is formatted through cw_num_sec.
    private fun Int.toCycleRateText(): String =
        if (this == 0) context.getString(R.string.common_word_off) else context.getString(R.string.cw_num_sec, this)
}
