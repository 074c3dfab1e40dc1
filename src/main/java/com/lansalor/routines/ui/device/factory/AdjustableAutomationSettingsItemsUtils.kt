/*
 * Builds seekbar entry items for integer range settings. createSettingsRangeItem asks
 * getPreviousSettings for an earlier change to seed the bar, and builds the item with
 * createEntryItemSeekBar using a high or low label. It then wires a handler that turns each new
 * value into a T and passes it to the listener.
 */
package com.lansalor.routines.ui.device.factory

import android.content.Context
import androidx.annotation.StringRes
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItemSeekBar

/**
 * Divisor for the range midpoint. Integer division truncates, so the midpoint rounds down.
 */
private const val HALF = 2

internal inline fun
        <reified T: Setting<out Int>>
        createSettingsRangeItem(context: Context,
                                rangeHolder: RangeHolder,
                                configurationKey: SettingsConfigurable,
                                changeDeviceSettings: List<ChangeDeviceAutomationSettingsAction.Change>,
                                seekbarHandler: EntryAdapterItemSeekbarHandler,
                                actionListener: AdjustableDeviceSettingsActionListener,
                                title: Int? = null): EntryItemSeekBar {
    val previousSetting =
        getPreviousSettings<T>(configurationKey, changeDeviceSettings) as? T

    val seekbar: EntryItemSeekBar = createEntryItemSeekBar(
        previousSetting?.value?.toInt() ?: rangeHolder.default, rangeHolder.min, rangeHolder.max, rangeHolder.step,
        title = title,
        stringifier = { value: Int ->
            val middleFrequency = (rangeHolder.min + rangeHolder.max) / HALF
            context.getString(
                if (value > middleFrequency) {
                    R.string.system_settings_notifications_label_led_blinking_frequency_high
                } else {
                    R.string.system_settings_notifications_label_led_blinking_frequency_low
                }
            )
        },
        context = context
    )

    seekbarHandler.setOnSeekbarChangedListener(seekbar) { value ->
        // The concrete setting type is built through its Int constructor
        val setting =
            T::class.java.getConstructor(Int::class.java).newInstance(value)
        actionListener.onSettingChanged(configurationKey, setting)
    }

    return seekbar
}

internal inline fun
        <reified T: Setting<*>>
        getPreviousSettings(
    configurationKey: SettingsConfigurable,
    changeDeviceSettings: List<ChangeDeviceAutomationSettingsAction.Change>)
: Setting<*>? {
    // Matches the exact runtime class, not subclasses. If several changes match, only the first
    // counts, and an empty or unmatched list gives null.
    return changeDeviceSettings.filter {
        it.configurationKey == configurationKey &&
                it.setting.javaClass == T::class.java
    }.getOrNull(0)?.setting
}

@Suppress("SameParameterValue")
internal fun createEntryItemSeekBar(
    value: Int,
    min: Int,
    max: Int,
    step: Int,
    @StringRes title: Int? = null,
    @StringRes subtitle: Int? = null,
    stringifier: EntryItemSeekBar.ValueStringifier?,
    context: Context
) = EntryItemSeekBar(
    title?.let { context.getString(it) },
    subtitle?.let { context.getString(it) },
    value,
    min,
    max,
    step,
).apply {
    setStringifier(stringifier)
    setShowValue(false)
}
