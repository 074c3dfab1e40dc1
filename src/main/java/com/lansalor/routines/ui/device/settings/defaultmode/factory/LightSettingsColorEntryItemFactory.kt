/*
 * Builds the "Color" row of the light default-mode settings list. Tapping the row, whatever mode
 * it shows, runs the caller's edit action through the shared click handler. A single colour gets
 * an inflated custom view with a circle tinted to that colour. Every other mode gets a plain
 * title, a text line and an arrow.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.factory

import android.content.Context
import android.view.LayoutInflater
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.RoutinesSingleColorEntryItemBinding
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class LightSettingsColorEntryItemFactory(
    private val context: Context,
    private val itemClickHandler: EntryAdapterItemClickHandler,
    private val hexColorToRgbColorMapper: HexColorToRgbColorMapper,
) {

    /**
     * A fun interface, so callers can pass a Kotlin lambda for the action that opens the colour
     * editor.
     */
    fun interface OnEditColorAction {

        operator fun invoke()
    }

    fun create(
        selectedColorMode: LightColorModeSetting.ColorMode,
        editColorAction: OnEditColorAction
    ): EntryItem {
        val item = EntryItem()
        // The listener is registered before the branch, so both the custom-view row and the plain
        // row open the editor.
        itemClickHandler.setOnClickListener(item) { editColorAction() }

        if (selectedColorMode is LightColorModeSetting.ColorMode.SingleColor) {
            val singleColorEntryItemBinding =
                RoutinesSingleColorEntryItemBinding.inflate(LayoutInflater.from(context))
            singleColorEntryItemBinding.title.text = context.getString(R.string.cw_color)
            singleColorEntryItemBinding.colorText.text = convertColorModeToTitle(selectedColorMode)
            // The stored hex colour is mapped to an RGB value and turned into a packed Int,
            // because setColorFilter takes an Int colour.
            singleColorEntryItemBinding.colorCircle.setColorFilter(
                hexColorToRgbColorMapper.map(selectedColorMode.color).toInt()
            )
            // Title and text stay unset in this branch because the inflated view already shows
            // both.
            item.customView = singleColorEntryItemBinding.root
        } else {
            item.title = context.getString(R.string.cw_color)
            item.text = convertColorModeToTitle(selectedColorMode)
            item.isArrowVisible = true
        }
        return item
    }

    private fun convertColorModeToTitle(
        colorMode: LightColorModeSetting.ColorMode
    ): String {
        // This when is used as an expression with no else branch, so a new ColorMode subtype will
        // not compile until it gets a label here.
        return when (colorMode) {
            is LightColorModeSetting.ColorMode.MultiColor -> context.getString(R.string.cwc_multi_color)
            is LightColorModeSetting.ColorMode.SingleColor -> context.getString(R.string.cwc_single_color)
            is LightColorModeSetting.ColorMode.White -> context.getString(R.string.common_word_color_white)
        }
    }
}
