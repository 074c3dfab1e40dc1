/*
 * Builds the adjustable-settings list for a light's automation "on" action from the capabilities
 * in LightOnAutomationSettings. Each capability that is present (duration, brightness, color,
 * flash) yields one entry. Its starting value comes from a matching pending Change if one exists,
 * and otherwise from the capability's default. Seekbar moves, flash picks and color edits are
 * routed back to AdjustableDeviceSettingsActionListener under the LightOn key, and a separator
 * always closes the list.
 */
package com.lansalor.routines.ui.device.factory

import android.content.Context
import androidx.annotation.StringRes
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction.Change
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightBrightnessSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.routines.ui.device.settings.defaultmode.factory.LightSettingsColorEntryItemFactory
import com.lansalor.routines.ui.device.settings.defaultmode.factory.LightSettingsFlashEntryItemFactory
import com.lansalor.routines.ui.device.settings.defaultmode.factory.RangeValueStringifier
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem

class LightAdjustableSettingsEntryItemsFactory(
    private val context: Context,
    private val seekbarHandler: EntryAdapterItemSeekbarHandler,
    private val lightSettingsColorEntryItemFactory: LightSettingsColorEntryItemFactory,
    private val lightSettingsFlashEntryItemFactory: LightSettingsFlashEntryItemFactory,
    private val defaultColorModeAdapter: DefaultCapabilitiesColorOptionToColorModeAdapter
) {

    /**
     * The order is fixed: duration, its description, brightness, color, flash, separator. With no
     * capabilities present, the result holds only the separator.
     */
    fun create(
        lightAutomationSettings: LightOnAutomationSettings,
        changeDeviceSettings: List<Change>,
        actionListener: AdjustableDeviceSettingsActionListener
    ): List<Item> = buildList<Item> {
        addItemIfNotNull(
            createDurationSettingItem(
                lightAutomationSettings,
                changeDeviceSettings,
                actionListener
            )
        )
        // The description is built on every call but kept only when the duration capability
        // exists, so it always sits directly under the duration seekbar.
        addItemIfNotNull(
            createSettingsDescriptionItem(
                R.string.set_how_long_your_light_will_stay_on_when_motion_or_audio,
                context
            ).takeIf { lightAutomationSettings.fixedTime != null }
        )
        addItemIfNotNull(
            createBrightnessSettingItem(
                lightAutomationSettings,
                changeDeviceSettings,
                actionListener
            )
        )
        addItemIfNotNull(
            createColorSettingItem(
                lightAutomationSettings,
                changeDeviceSettings,
                actionListener
            )
        )
        addItemIfNotNull(
            createFlashSettingItem(
                lightAutomationSettings,
                changeDeviceSettings,
                actionListener
            )
        )
        add(SeparatorItem().apply {
            setHeightSeparator(SEPARATOR_HEIGHT)
        })
    }

    /**
     * Returns null when the light has no fixed-time capability, so the caller skips the entry.
     */
    private fun createDurationSettingItem(
        settings: LightOnAutomationSettings,
        changeDeviceSettings: List<Change>,
        actionListener: AdjustableDeviceSettingsActionListener
    ): Item? {
        return settings.fixedTime?.run {
            val configurationKey = DeviceActionType.LightOn
            // All light changes share the LightOn key, so the setting's exact runtime class tells
            // them apart. A subclass of DurationSetting would not match, and if several changes
            // match, the first in the list wins.
            val duration = changeDeviceSettings
                .find { it.configurationKey == configurationKey && it.setting.javaClass == DurationSetting::class.java }
                ?.setting as? DurationSetting
            // Example: with no saved DurationSetting the seekbar starts at the range default; with
            // a saved one, that value is used, converted to Int. Min, max and step come from the
            // same range.
            createEntryItemSeekBar(
                value = (duration?.value ?: default).toInt(),
                min = min,
                max = max,
                step = step,
                title = R.string.cw_info_duration,
                stringifier = RangeValueStringifier(this, context),
                context = context
            ).apply {
                seekbarHandler.setOnSeekbarChangedListener(
                    this,
                    DurationSettingChangedListener(actionListener, configurationKey)
                )
                // The value label is formatted through a string resource, with the number inserted
                // as its argument.
                setStringifier {
                    context.getString(R.string.a07da2cf7dc29f241afb47f85e18871b5, it.toString())
                }
            }
        }
    }

    private fun createBrightnessSettingItem(
        settings: LightOnAutomationSettings,
        changeDeviceSettings: List<Change>,
        actionListener: AdjustableDeviceSettingsActionListener
    ): Item? {
        // Uses the same lookup as duration but for LightBrightnessSetting; a null brightness
        // capability means no entry.
        return settings.brightness?.run {
            val configurationKey = DeviceActionType.LightOn
            val brightness = changeDeviceSettings
                .find { it.configurationKey == configurationKey && it.setting.javaClass == LightBrightnessSetting::class.java }
                ?.setting as? LightBrightnessSetting
            createEntryItemSeekBar(
                value = (brightness?.value ?: default).toInt(),
                min = min,
                max = max,
                step = step,
                title = R.string.cw_brightness,
                stringifier = RangeValueStringifier(this, context),
                context = context
            ).apply {
                seekbarHandler.setOnSeekbarChangedListener(
                    this,
                    BrightnessSettingChangedListener(actionListener, configurationKey)
                )
                setShouldStringifyValue(true)
                applySettings(EntryItemSeekBarSettings(false, false))
                // Appends the capability's units after a space, so 50 with units "%" shows "50 %".
                setStringifier {
                    "$it " + units
                }
            }
        }
    }

    private fun createColorSettingItem(
        settings: LightOnAutomationSettings,
        changeDeviceSettings: List<Change>,
        actionListener: AdjustableDeviceSettingsActionListener
    ): Item? {
        return settings.color?.run {
            val configurationKey = DeviceActionType.LightOn
            // A saved LightColorModeSetting supplies the color mode. Otherwise the capability
            // default, which is a color option, is converted to a color mode by the adapter.
            val color = (changeDeviceSettings
                .find { it.configurationKey == configurationKey && it.setting.javaClass == LightColorModeSetting::class.java }
                ?.setting as? LightColorModeSetting)
                ?.value ?: defaultColorModeAdapter.convert(default)
            // Editing the color only tells the listener which key to open color settings for; no
            // setting value is built here.
            lightSettingsColorEntryItemFactory.create(
                color,
                editColorAction = {
                    actionListener.onColorSettings(configurationKey)
                }
            )
        }
    }

    private fun createFlashSettingItem(
        settings: LightOnAutomationSettings,
        changeDeviceSettings: List<Change>,
        actionListener: AdjustableDeviceSettingsActionListener
    ): Item? {
        return settings.flash?.run {
            val configurationKey = DeviceActionType.LightOn
            // The selected speed is the saved flash speed, or the capability default when none is
            // pending.
            val speed = (changeDeviceSettings
                .find { it.configurationKey == configurationKey && it.setting.javaClass == LightFlashSpeedSetting::class.java }
                ?.setting as? LightFlashSpeedSetting)
                ?.value ?: default
            // The capability's speeds become the options. Each pick is wrapped in a new
            // LightFlashSpeedSetting and reported under the LightOn key.
            lightSettingsFlashEntryItemFactory.create(
                selectedSpeed = speed,
                options = speeds,
                actionListener = {
                    actionListener.onSettingChanged(configurationKey, LightFlashSpeedSetting(it))
                }
            )
        }
    }

    private fun createSettingsDescriptionItem(@StringRes resId: Int, context: Context): Item {
        return DescriptionItem(context.getString(resId))
    }

    /**
     * Lets each builder return null for an absent capability without the caller branching.
     */
    private fun MutableList<Item>.addItemIfNotNull(item: Item?) {
        item?.let { add(it) }
    }

    private companion object {
        /**
         * The height handed to setHeightSeparator for the closing separator.
         */
        const val SEPARATOR_HEIGHT = 12
    }
}
