package com.lansalor.app.settings.power

import android.content.Context
import androidx.annotation.StringRes
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.utils.AttrUtil

/**
 * Builds the rows of the camera power screen: one check row per power mode and the auto low
 * power mode threshold slider.
 */
class SettingCameraVideoPowerItemCreator(private val context: Context) {

    /**
     * The tick shows only on the selected row. Colors come from theme attributes, so the rows
     * follow the current theme.
     */
    fun createEntryItemCheck(@StringRes title: Int, @StringRes description: Int): EntryItemCheck {
        return EntryItemCheck(context.getString(title), context.getString(description)).apply {
            setTickIcon(true)
            isClickable = true
            setTextColorIdOnSelected(null)
            setHideTickIfNotSelected(true)
            setTitleTextColorId(AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary))
            setSubtitleTextColorId(AttrUtil.getResourceFromAttr(context, android.R.attr.textColorSecondary))
        }
    }

    /**
     * The threshold is a battery level, so the value is shown as a percent.
     */
    fun createLowPowerModeThresholdSeekBar(threshold: Int, min: Int, max: Int, step: Int): EntryItemSeekBar {
        return EntryItemSeekBar(null, null, threshold, min, max, step).apply {
            stringifier = EntryItemSeekBar.ValueStringifier { "$it%" }
        }
    }
}
