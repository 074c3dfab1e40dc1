/*
 * Builds the list rows for the sensor "connected to" screen. Separators and the range-finder
 * description both use the colour resolved from the theme's main background attribute, so they
 * blend with the screen background.
 */
package com.lansalor.app.settings.connectedto.sensor

import android.content.Context

import com.lansalor.routines.R
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class SettingsSensorConnectedToItemCreator(
    private val context: Context
) {

    fun createSeparatorItem() = SeparatorItem().also {
        // Fixed gap of 20 between sections; the same value is used for both separators the
        // fragment adds.
        it.heightSeparator = 20
        it.sectionColor = AttrUtil.getColorFromAttr(context, R.attr.routinesMainBackground)
    }

    fun createSsidItem(ssid: String) = EntryItem().also {
        it.title = context.getString(com.lansalor.commonresources.R.string.chime_device_settings_connected_to)
        // The row's text is the SSID string passed in, shown under the shared "connected to"
        // title.
        it.text = ssid
    }

    fun createRangeFinderItem() = EntryItem(
        context.getString(com.lansalor.commonresources.R.string.a48b8ce95e3d9c92797b9a7ff7c7012f4)
    ).also {
        // Only the range-finder row shows an arrow; the SSID row does not.
        it.isArrowVisible = true
    }

    fun createRangeFinderDescriptionItem() = DescriptionItem(
        context.getString(com.lansalor.commonresources.R.string.a3caaee0e697c298d8b5cefbd955d40c7),
        AttrUtil.getColorFromAttr(context, R.attr.routinesMainBackground)
    )
}
