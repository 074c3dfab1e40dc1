/*
 * Builds the list of entry-adapter rows for adjusting one device's automation settings: a heading
 * with the device name, then one section per adjustable sensor or action capability. Each section
 * opens with a switch whose on state comes from selectedConfigurations, and its detail rows (seek
 * bars, radio rows, an apply row, a description) are added only when that section's key is already
 * selected. Controls start from the matching entry in changeDeviceSettings or, when there is none,
 * from the device default in the capability's range data. User input goes out through the switch,
 * seek bar and click handlers to actionListener as onConfigurationSelected and onSettingChanged
 * calls; this factory does not touch the returned list after create returns. When isSirenChime is
 * set, the sections are instead a combined audio section and a light flash section for the
 * SirenOn, PlayTrack and LightOn actions.
 */
package com.lansalor.routines.ui.device.factory

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.routines.databinding.DeviceSettingsApplyActionViewBinding
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.AudioAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DefaultSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.PlayTrackAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.capabilities.settings.RecordVideoAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.SirenOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.TemperatureAutomationSettings
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightBrightnessSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting.StopCondition
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Holds a fixed snapshot of the device's adjustable capabilities, the changes made so far and the
 * selected sections. Every row is built from that snapshot, so toggling a switch reports to
 * actionListener but does not add or remove rows in a list already returned by create. Detail rows
 * for a section only come from a create call made with a selectedConfigurations list that contains
 * that section's key.
 */
class AdjustableDeviceSettingsEntryItemsFactory(
    val context: Context,
    private val deviceName: String,
    private val adjustableAutomationSettings: AdjustableAutomationSettings,
    private val changeDeviceSettings: List<ChangeDeviceAutomationSettingsAction.Change>,
    private val selectedConfigurations: List<SettingsConfigurable>,
    private val seekbarHandler: EntryAdapterItemSeekbarHandler,
    private val switchHandler: EntryAdapterItemSwitchHandler,
    val actionListener: AdjustableDeviceSettingsActionListener,
    private val isSirenChime: Boolean,
    private val lightOnAutomationSirenFlashFactory: LightOnAutomationSirenFlashFactory,
    private val lightAdjustableSettingsEntryItemsFactory: LightAdjustableSettingsEntryItemsFactory,
    private val defaultColorModeAdapter: DefaultCapabilitiesColorOptionToColorModeAdapter,
    private val clickHandler: EntryAdapterItemClickHandler,
) : Factory<List<Item>> {

    /**
     * Shared numbers for the value labels and separators built by the methods below.
     */
    companion object {
        /**
         * Threshold for duration labels: a value up to 60 is shown with the raw number, and a
         * larger one is divided by 60 and shown as whole minutes.
         */
        private const val MINUTE_IN_SECONDS = 60
        /**
         * Divisor for the midpoint in createStandardValueStringifier; for a range of 0 to 100 the
         * midpoint is 50.
         */
        private const val HALF = 2
        /**
         * Divisor for the midpoint in createSettingsRangeItem's high/low labels; it has the same
         * value as HALF.
         */
        private const val ONE_HALF_DENOMINATOR = 2
        /**
         * Passed to setHeightSeparator for the gap placed between two sliders.
         */
        private const val DEFAULT_SEPARATOR_HEIGHT = 12
    }

    /**
     * The heading always comes first, then exactly one of the two layouts. The list is built fresh
     * on each call.
     */
    override fun create(): List<Item> {
        val items = mutableListOf<Item>()

        // The device name is the only format argument of the heading string.
        val title = context.getString(R.string.af223863498c671b265d30c1bee518760, deviceName)
        items.add(createCustomSectionItem(title, context))

        // The siren-chime layout reads only the SirenOn, PlayTrack and LightOn actions by key,
        // while the generalized layout walks every sensor and action entry.
        if (isSirenChime) createSirenChimeAutomationSettings(items)
        else createGeneralizedAutomationSettings(items)

        return items
    }

    /**
     * Walks the sensor entries first and then the action entries, so every sensor section appears
     * above every action section. Within each group, sections follow the iteration order of the
     * settings collections.
     */
    private fun createGeneralizedAutomationSettings(items: MutableList<Item>) {
        // Only motion and audio sensors get a section; both go through createSensitivityItems with
        // SensorSensitivitySetting as the built setting type.
        adjustableAutomationSettings.adjustableSensorSettings.forEach { settings ->
            when (settings.value) {
                is MotionAutomationSettings -> {
                    // The explicit cast repeats the type test in the when branch, because
                    // settings.value is not smart-cast here.
                    val sensitivitySettings = settings.value as MotionAutomationSettings
                    items.addAll(
                        createSensitivityItems<SensorSensitivitySetting>(
                            sensitivitySettings.sensitivity,
                            settings.key,
                            R.string.mode_wiz_subtittle_motion_sensitivity,
                            R.string.mode_wiz_label_set_motion_sensitivity_device
                        )
                    )
                }
                is AudioAutomationSettings -> {
                    // Audio uses the same sensitivity rows as motion and differs only in its title
                    // and description strings.
                    val sensitivitySettings = settings.value as AudioAutomationSettings
                    items.addAll(
                        createSensitivityItems<SensorSensitivitySetting>(
                            sensitivitySettings.sensitivity,
                            settings.key,
                            R.string.ace76411f56274cb492a8cdaa13d50bd6,
                            R.string.mode_wiz_label_set_audio_level
                        )
                    )
                }
                is TemperatureAutomationSettings,
                is LightAutomationSettings,
                DefaultSensorAutomationSettings -> {
                    // These sensor kinds are logged and skipped, so they add no rows at all, not
                    // even a switch.
                    ArloLog.i(TAG, "${settings.key} settings is not supported")
                }
            }
        }

        // Each action branch builds its switch first and returns early from that entry when the
        // key is not selected, so an unselected action shows only its switch.
        adjustableAutomationSettings.adjustableActionSettings.forEach { settings ->
            when (settings.value) {
                is RecordVideoAutomationSettings -> {
                    // Rows for this section are collected locally and appended to items in one
                    // step, either at the early return or at the end of the branch.
                    val settingsItems = mutableListOf<Item>()
                    val title = R.string.aedaa70cb7de2100027b9a580030864b6
                    val configurationKey: SettingsConfigurable = settings.key

                    settingsItems.add(
                        createSettingsSwitchItem(
                            configurationKey,
                            selectedConfigurations,
                            context,
                            title
                        ).also {
                            // The listener reports the selection change first and then seeds a
                            // starting stop condition, so the receiver has a value for a newly
                            // enabled section.
                            switchHandler.setOnCheckSwitchedListener(it) { checked ->

                                actionListener.onConfigurationSelected(configurationKey, checked)

                                // Turning the section on starts with the device's default stop
                                // condition, limited to the options the device offers.
                                if (checked) {
                                    val videoSettings = settings.value as RecordVideoAutomationSettings
                                    val fixedTime = videoSettings.fixedTime
                                    // Worked cases: with fixedTime present and automatedStop
                                    // absent, the result is FixedTime(fixedTime.default); with
                                    // both present and the default set to AutomatedStop, the
                                    // result is MotionStop; with no fixedTime, the result is
                                    // always MotionStop.
                                    val stopCondition = if (
                                        fixedTime != null && (videoSettings.automatedStop == null ||
                                                videoSettings.defaultStopCondition ==
                                                RecordVideoAutomationSettings.StopCondition.FixedTime)
                                    ) StopCondition.FixedTime(fixedTime.default) else StopCondition.MotionStop
                                    actionListener.onSettingChanged(
                                        configurationKey,
                                        StopConditionSetting(stopCondition)
                                    )
                                }
                            }
                        }
                    )

                    // Membership is checked against the constructor snapshot, not against the
                    // switch state the user just set.
                    if (!selectedConfigurations.contains(configurationKey)) {
                        items.addAll(settingsItems)
                        return@forEach
                    }

                    val videoAutomationSettings = settings.value as RecordVideoAutomationSettings

                    // The motion-stop radio row exists only when the device offers an automated
                    // stop.
                    if (videoAutomationSettings.automatedStop != null) {
                        val motionOptionsTitle = R.string.a11f61afb3baa375e776f8bd98510fc2d

                        // Reads only a stored change whose setting class is exactly
                        // StopConditionSetting for this key; null means nothing has been chosen
                        // yet.
                        val settingValue = getPreviousSettings<StopConditionSetting>(configurationKey)?.value

                        // With a stored choice, the row is checked only when that choice is
                        // MotionStop. Without one, it is checked when the device default is
                        // AutomatedStop.
                        settingsItems.add(
                            createEntryItemRadio(
                                motionOptionsTitle,
                                settingValue?.let {
                                    it == StopConditionSetting.StopCondition.MotionStop
                                } ?: (
                                        videoAutomationSettings.defaultStopCondition ==
                                                RecordVideoAutomationSettings.StopCondition.AutomatedStop
                                        )
                            ).also {
                                // A click sends MotionStop without any duration, and the checked
                                // marks are not redrawn by this factory.
                                clickHandler.setOnClickListener(it) {
                                    actionListener.onSettingChanged(
                                        configurationKey,
                                        StopConditionSetting(StopCondition.MotionStop)
                                    )
                                }
                            }
                        )
                    }

                    // The fixed-time radio row and its duration slider are added only when the
                    // device offers a fixed time range.
                    videoAutomationSettings.fixedTime?.let { fixedTimeSettings ->
                        val fixedTimeTitle = R.string.ab9efcad35570422a5b0e449cefecb65f

                        val settingValue = getPreviousSettings<StopConditionSetting>(configurationKey)?.value

                        settingsItems.add(
                            createEntryItemRadio(
                                fixedTimeTitle,
                                settingValue?.let {
                                    // Any stored FixedTime counts as checked, whatever its
                                    // duration; otherwise the device default decides.
                                    it is StopCondition.FixedTime
                                } ?: (
                                        videoAutomationSettings.defaultStopCondition ==
                                                RecordVideoAutomationSettings.StopCondition.FixedTime
                                        )
                            ).also {
                                clickHandler.setOnClickListener(it) {
                                    // The stored change list is read when the click happens. A
                                    // previously chosen fixed duration is kept, and only a missing
                                    // or non-fixed choice falls back to the device default.
                                    val seconds = (
                                            getPreviousSettings<StopConditionSetting>(
                                                configurationKey
                                            )?.value as? StopCondition.FixedTime
                                            )?.duration ?: fixedTimeSettings.default

                                    actionListener.onSettingChanged(
                                        configurationKey,
                                        StopConditionSetting(
                                            StopCondition.FixedTime(seconds)
                                        )
                                    )
                                }
                            }
                        )

                        // The slider starts at the stored fixed duration when there is one, so
                        // switching back to fixed time does not reset it. Otherwise it starts at
                        // the device default.
                        val settingDuration = (
                                getPreviousSettings<StopConditionSetting>(configurationKey)?.value
                                        as? StopCondition.FixedTime
                                )?.duration ?: fixedTimeSettings.default

                        settingsItems.add(
                            createEntryItemSeekBar(
                                initialValue = settingDuration,
                                min = fixedTimeSettings.min,
                                max = fixedTimeSettings.max,
                                step = fixedTimeSettings.step,
                                stringifier = EntryItemSeekBar.ValueStringifier { value ->
                                    if (value <= MINUTE_IN_SECONDS) {
                                        // The label depends on the value: 45 is passed as "45" to
                                        // the first string, while 150 becomes 150 / 60 = 2 for the
                                        // second string, so the leftover seconds are dropped.
                                        context.getString(
                                            R.string.a07da2cf7dc29f241afb47f85e18871b5,
                                            value.toString()
                                        )
                                    } else {
                                        context.getString(
                                            R.string.a33d9d9f9054767abf5ac09f63cee3fc5,
                                            (value / MINUTE_IN_SECONDS).toString()
                                        )
                                    }
                                },
                                context = context
                            ).also {
                                // Each slider move sends a full FixedTime stop condition, which
                                // also replaces a stored MotionStop choice.
                                seekbarHandler.setOnSeekbarChangedListener(it) { value ->
                                    actionListener.onSettingChanged(
                                        configurationKey,
                                        StopConditionSetting(StopCondition.FixedTime(value))
                                    )
                                }
                            }
                        )
                    }
                    // The apply row and the record-video description close the section and come
                    // after all option rows.
                    settingsItems.addAll(
                        listOf(
                            createSettingsApplyEntryItemItem(context),
                            createSettingsDescriptionItem(
                                R.string.mode_rule_label_record_video_subtitle,
                                context
                            )
                        )
                    )
                    items.addAll(settingsItems)
                }
                is SirenOnAutomationSettings -> {
                    // The siren section holds a duration slider, an optional volume slider with a
                    // separator above it, and an apply row, but no description.
                    val settingItems = mutableListOf<Item>()
                    val sirenSettingsValue = settings.value as SirenOnAutomationSettings
                    val title = R.string.mode_wiz_tittle_siren_settings
                    val configurationKey: SettingsConfigurable = settings.key

                    settingItems.add(
                        createSettingsSwitchItem(
                            configurationKey,
                            selectedConfigurations,
                            context,
                            title
                        ).also {
                            switchHandler.setOnCheckSwitchedListener(it) { checked ->

                                actionListener.onConfigurationSelected(configurationKey, checked)

                                // Turning the section on seeds the default duration, and seeds the
                                // default volume only when the siren offers a volume range.
                                if (checked) {
                                    actionListener.onSettingChanged(
                                        configurationKey,
                                        DurationSetting(sirenSettingsValue.duration.default)
                                    )
                                    sirenSettingsValue.volume?.let {
                                        actionListener.onSettingChanged(
                                            configurationKey,
                                            VolumeSetting(it.default)
                                        )
                                    }
                                }
                            }
                        }
                    )

                    if (!selectedConfigurations.contains(configurationKey)) {
                        items.addAll(settingItems)
                        return@forEach
                    }

                    val durationSettingValue = sirenSettingsValue.duration
                    // createSettingsRangeItem gives the slider its start value from a stored
                    // DurationSetting for this key, or from the default.
                    settingItems.add(
                        createSettingsRangeItem<DurationSetting>(
                            durationSettingValue, configurationKey
                        ).apply {
                            // Replaces the high/low labels set by createSettingsRangeItem with the
                            // same seconds-or-minutes labels used for the recording time, so 90 is
                            // shown with 90 / 60 = 1.
                            setStringifier(
                                EntryItemSeekBar.ValueStringifier { value ->
                                    if (value <= MINUTE_IN_SECONDS) {
                                        context.getString(
                                            R.string.a07da2cf7dc29f241afb47f85e18871b5,
                                            value.toString()
                                        )
                                    } else {
                                        context.getString(
                                            R.string.a33d9d9f9054767abf5ac09f63cee3fc5,
                                            (value / MINUTE_IN_SECONDS).toString()
                                        )
                                    }
                                }
                            )
                        }
                    )

                    sirenSettingsValue.volume?.let { volume ->
                        /*create separator between two sliders*/
                        val separatorSetting = SeparatorItem()
                        // The separator sits only between the two sliders, so a siren without
                        // volume has no separator.
                        separatorSetting.setHeightSeparator(DEFAULT_SEPARATOR_HEIGHT)
                        settingItems.add(separatorSetting)

                        val title = R.string.a5c871a0d5df32c79eaa1d07992a4d391

                        val seekBarItem =
                            createSettingsRangeItem<VolumeSetting>(volume, configurationKey, title)

                        // Unlike the duration slider, the volume slider shows its title and its
                        // current value label, drawn in the theme's description text color.
                        seekBarItem.setShowValue(true)
                        seekBarItem.setShowTitle(true)
                        seekBarItem.setValueTextColorId(
                            AttrUtil.getColorFromAttr(
                                context,
                                R.attr.routinesDescriptionTextColor
                            )
                        )
                        settingItems.add(seekBarItem)
                    }

                    // The apply row always ends the section, whether or not a volume slider was
                    // added.
                    settingItems.add(createSettingsApplyEntryItemItem(context))
                    items.addAll(settingItems)
                }
                is LightOnAutomationSettings -> {
                    // For the light, only the switch is built here; its detail rows come from
                    // lightAdjustableSettingsEntryItemsFactory.
                    val titleId = R.string.a2c846a961ebb880ac2051e2c01327d1b
                    val configurationKey: SettingsConfigurable = settings.key

                    items.add(
                        createSettingsSwitchItem(
                            configurationKey,
                            selectedConfigurations,
                            context,
                            titleId
                        ).also {
                            // The switch is added straight to items, so the early return below
                            // leaves just this row.
                            switchHandler.setOnCheckSwitchedListener(it) { checked ->
                                actionListener.onConfigurationSelected(configurationKey, checked)

                                // Each light option is seeded with its default only when the
                                // device offers that option, so a light with only brightness gets
                                // a single LightBrightnessSetting.
                                if (checked) {
                                    val lightOnSettingsValue = settings.value as LightOnAutomationSettings

                                    lightOnSettingsValue.fixedTime?.let {
                                        actionListener.onSettingChanged(
                                            configurationKey,
                                            DurationSetting(it.default)
                                        )
                                    }

                                    lightOnSettingsValue.brightness?.let {
                                        actionListener.onSettingChanged(
                                            configurationKey,
                                            LightBrightnessSetting(it.default)
                                        )
                                    }

                                    // The default color option is converted to a color mode by
                                    // defaultColorModeAdapter before it is wrapped in a setting.
                                    lightOnSettingsValue.color?.let {
                                        actionListener.onSettingChanged(
                                            configurationKey,
                                            LightColorModeSetting(
                                                defaultColorModeAdapter.convert(it.default)
                                            )
                                        )
                                    }

                                    lightOnSettingsValue.flash?.let {
                                        actionListener.onSettingChanged(
                                            configurationKey,
                                            LightFlashSpeedSetting(it.default)
                                        )
                                    }
                                }
                            }
                        }
                    )

                    if (!selectedConfigurations.contains(configurationKey)) return@forEach

                    // The light factory gets the stored changes and the listener so its rows can
                    // start from previous values and report edits. No apply row is added here.
                    lightAdjustableSettingsEntryItemsFactory.create(
                        settings.value as LightOnAutomationSettings,
                        changeDeviceSettings,
                        actionListener,
                    ).let { items.addAll(it) }
                }
                is PlayTrackAutomationSettings -> {
                    // Play-track rows come from a separate builder that may return an empty list.
                    items.addAll(
                        createPlayTrackAutomationSettings(
                            settings.key,
                            settings.value as PlayTrackAutomationSettings
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns no rows at all when the track offers neither volume nor duration, because even the
     * switch is built inside that check.
     */
    private fun createPlayTrackAutomationSettings(
        actionType: DeviceActionType,
        settings: PlayTrackAutomationSettings
    ): List<Item> {
        val settingsItems = mutableListOf<Item>()

        if (settings.volume != null || settings.duration != null) {
            val sirenSettingsTitle = R.string.sound_settings
            settingsItems.add(
                createSettingsSwitchItem(
                    actionType,
                    selectedConfigurations,
                    context,
                    sirenSettingsTitle
                ).also {
                    // Turning the section on seeds the default volume and the default duration,
                    // each only if that range exists.
                    switchHandler.setOnCheckSwitchedListener(it) { checked ->

                        actionListener.onConfigurationSelected(actionType, checked)

                        if (checked) {
                            settings.volume?.let {
                                actionListener.onSettingChanged(actionType, VolumeSetting(it.default))
                            }

                            settings.duration?.let {
                                actionListener.onSettingChanged(actionType, DurationSetting(it.default))
                            }
                        }
                    }
                }
            )

            // Detail rows are added only for a selected action, with the duration slider placed
            // above the volume slider when both are present.
            if (selectedConfigurations.contains(actionType)) {
                settings.duration?.let { durationSettingValue ->
                    val audioDurationTitle = R.string.ada42e181b388a9091a59739b44d0c986

                    val seekBarItem =
                        createSettingsRangeItem<DurationSetting>(
                            durationSettingValue,
                            actionType,
                            audioDurationTitle
                        )

                    seekBarItem.setShowValue(true)
                    seekBarItem.setShowTitle(true)
                    // Play-track durations always use the first duration string with the raw
                    // number, so 90 stays 90 and there is no conversion to minutes.
                    seekBarItem.setStringifier {
                        context.getString(R.string.a07da2cf7dc29f241afb47f85e18871b5, it.toString())
                    }

                    settingsItems.add(seekBarItem)
                }

                settings.volume?.let { volume ->
                    val audioVolumeTitle = R.string.a7a9d66c2de507b3ac7c6ea06c93a609b

                    val seekBarItem =
                        createSettingsRangeItem<VolumeSetting>(
                            volume,
                            actionType,
                            audioVolumeTitle
                        )

                    // The volume slider keeps the high/low labels from createSettingsRangeItem but
                    // shows them with the value shown and recolored.
                    seekBarItem.setShowValue(true)
                    seekBarItem.setShowTitle(true)
                    seekBarItem.setValueTextColorId(
                        AttrUtil.getColorFromAttr(
                            context,
                            R.attr.routinesDescriptionTextColor
                        )
                    )

                    settingsItems.add(seekBarItem)
                }
            }
        }

        return settingsItems
    }

    /**
     * The audio section comes before the light section, and each one is skipped silently when its
     * capability is missing.
     */
    private fun createSirenChimeAutomationSettings(items: MutableList<Item>) {

        // The safe cast yields null both when the key is absent and when the entry is another
        // settings type.
        val sirenSettings =
            adjustableAutomationSettings.adjustableActionSettings[DeviceActionType.SirenOn] as? SirenOnAutomationSettings
        val audioSettings =
            adjustableAutomationSettings.adjustableActionSettings[DeviceActionType.PlayTrack] as? PlayTrackAutomationSettings
        // Both action keys share one switch, so the pair is always turned on and off together.
        addSirenChimeAudioSettings(
            sirenSettings, audioSettings, items, listOf(
                DeviceActionType.SirenOn,
                DeviceActionType.PlayTrack
            )
        )

        val lightSettings =
            adjustableAutomationSettings.adjustableActionSettings[DeviceActionType.LightOn] as? LightOnAutomationSettings
        addSirenChimeLightSettings(lightSettings, items)
    }

    /**
     * Builds a radio-style row: the selection is drawn as a check-circle or unselected-radio icon
     * on the right, and the row has no state of its own.
     */
    private fun createEntryItemRadio(@StringRes title: Int, isSelected: Boolean) =
        EntryItem()
            .apply {
                setTitle(context.getString(title))
                setRightDrawable(
                    ContextCompat.getDrawable(
                        context,
                        if (isSelected) R.drawable.ic_checkcircle_icon
                        else R.drawable.ic_radio_button_unselected
                    )
                )
            }

    /**
     * Builds a switch, then a slider and an apply row for the chosen setting type T, plus an
     * optional description at the end. T must have a public constructor taking a single int.
     */
    private inline fun <reified T : Setting<Int>> createSensitivityItems(
        rangeHolder: RangeHolder,
        configurationKey: SettingsConfigurable,
        @StringRes title: Int,
        @StringRes description: Int? = null
    ): List<Item> {

        val itemList = mutableListOf<Item>()

        itemList.add(
            createSettingsSwitchItem(
                configurationKey,
                selectedConfigurations,
                context,
                title
            ).also {
                // The setting is built once, while the list is created, holding the range default;
                // every later switch-on reuses this same instance. getConstructor throws
                // NoSuchMethodException here, during create, when T has no such constructor.
                val setting = T::class.java.getConstructor(Int::class.java)
                    .newInstance(
                        rangeHolder.default,
                    )
                switchHandler.setOnCheckSwitchedListener(it) { checked ->
                    actionListener.onConfigurationSelected(configurationKey, checked)

                    if (checked) {
                        actionListener.onSettingChanged(configurationKey, setting)
                    }
                }
            }
        )

        // An unselected section returns only its switch row.
        if (!selectedConfigurations.contains(configurationKey)) return itemList

        itemList.addAll(
            listOf(
                createSettingsRangeItem<T>(
                    rangeHolder,
                    configurationKey
                ),
                createSettingsApplyEntryItemItem(context)
            )
        )

        // The description is the last row, after the apply row, and is left out when no
        // description string is given.
        if (description != null) itemList.add(createSettingsDescriptionItem(description, context))

        return itemList
    }

    /**
     * Builds the combined siren-and-track audio section. It needs both a siren and a track volume
     * range, and otherwise adds nothing, not even the switch.
     */
    private fun addSirenChimeAudioSettings(
        sirenSettings: SirenOnAutomationSettings?,
        playTrackSettings: PlayTrackAutomationSettings?,
        items: MutableList<Item>,
        configurationKeys: List<DeviceActionType>
    ) {
        if (sirenSettings == null || playTrackSettings?.volume == null) return

        val settingItems = mutableListOf<Item>()

        settingItems.add(
            createMultiSettingsSwitchItem(
                configurationKeys,
                selectedConfigurations,
                R.string.mode_wiz_tittle_audio_settings,
                context,
            ).also {
                // One switch reports both actions in a fixed order: SirenOn first, then PlayTrack.
                switchHandler.setOnCheckSwitchedListener(it) { checked ->

                    actionListener.onConfigurationSelected(DeviceActionType.SirenOn, checked)
                    actionListener.onConfigurationSelected(DeviceActionType.PlayTrack, checked)

                    // Turning the section on seeds the siren's default duration and the track's
                    // default volume.
                    if (checked) {
                        sirenSettings.let {
                            actionListener.onSettingChanged(
                                DeviceActionType.SirenOn,
                                DurationSetting(it.duration.default)
                            )
                        }
                        playTrackSettings.volume?.let {
                            actionListener.onSettingChanged(
                                DeviceActionType.PlayTrack,
                                VolumeSetting(it.default)
                            )
                        }
                    }
                }
            }
        )

        // The detail rows need both keys selected. With only one of them selected, the section
        // shows just its switch, drawn off because the switch state also uses containsAll.
        if (!selectedConfigurations.containsAll(configurationKeys)) {
            items.addAll(settingItems)
            return
        }

        sirenSettings.let {

            // The siren duration slider's labels depend on the range's units, as chosen by
            // createStringifierForCommonRangeHolderValues.
            settingItems.add(
                createSettingsRangeItem<DurationSetting>(
                    it.duration,
                    DeviceActionType.SirenOn,
                    R.string.system_settings_gen4_bs_subtitle_alarm_duration
                ).apply {
                    setShowTitle(true)
                    setStringifier(createStringifierForCommonRangeHolderValues(it.duration, context))
                }
            )

            /*create separator between two sliders*/
            settingItems.add(createSeparatorItem())

            playTrackSettings.volume?.let { volume ->
                settingItems.add(
                    createSettingsRangeItem<VolumeSetting>(
                        volume,
                        DeviceActionType.PlayTrack,
                        R.string.a7a9d66c2de507b3ac7c6ea06c93a609b
                    ).apply {
                        setShowValue(true)
                        setShowTitle(true)
                        // The volume slider also gets its labels from the units of the volume
                        // range.
                        setStringifier(createStringifierForCommonRangeHolderValues(playTrackSettings.volume, context))

                        setValueTextColorId(
                            AttrUtil.getColorFromAttr(
                                context,
                                R.attr.routinesDescriptionTextColor
                            )
                        )
                    }
                )
            }

            // The apply row and the audio description close the section, after the volume slider.
            settingItems.add(createSettingsApplyEntryItemItem(context))
            settingItems.add(
                createSettingsDescriptionItem(
                    R.string.acfab49eda46c00cd13613721b15946cf,
                    context
                )
            )
        }

        items.addAll(settingItems)
    }

    /**
     * Builds the siren-chime light flash section, or adds nothing when the device has no LightOn
     * settings.
     */
    private fun addSirenChimeLightSettings(
        lightOnSettings: LightOnAutomationSettings?,
        items: MutableList<Item>,
    ) {
        if (lightOnSettings == null) return

        val settingItems = mutableListOf<Item>()

        settingItems.add(
            createSettingsSwitchItem(
                DeviceActionType.LightOn,
                selectedConfigurations,
                context,
                R.string.a2c846a961ebb880ac2051e2c01327d1b
            ).also {
                switchHandler.setOnCheckSwitchedListener(it) { checked ->
                    actionListener.onConfigurationSelected(DeviceActionType.LightOn, checked)

                    // A light without a flash range is still seeded with the Medium speed, so a
                    // LightFlashSpeedSetting is always sent when the section is turned on.
                    if (checked) {
                        actionListener.onSettingChanged(
                            DeviceActionType.LightOn,
                            LightFlashSpeedSetting(
                                lightOnSettings.flash?.default ?: LightFlashSpeedSetting.Speed.Medium
                            )
                        )
                    }
                }
            }
        )

        // The flash row and the apply row appear only when LightOn is among the selected keys.
        if (!selectedConfigurations.contains(DeviceActionType.LightOn)) {
            items.addAll(settingItems)
            return
        }


        // The flash row comes from a separate factory that gets the seek bar handler and the
        // listener directly, so its edits reach actionListener without going through this class.
        settingItems.add(
            lightOnAutomationSirenFlashFactory.create(
                DeviceActionType.LightOn,
                lightOnSettings,
                changeDeviceSettings,
                seekbarHandler,
                actionListener,
                context
            )
        )
        settingItems.add(createSettingsApplyEntryItemItem(context))

        items.addAll(settingItems)
    }

    /**
     * Builds a slider for a RangeHolder and reports every change as a new T built by reflection
     * from the int value. The start value is the stored T for this key, else the range default;
     * for example, with no stored change and a default of 5, the slider starts at 5.
     */
    private inline fun <reified T : Setting<Int>> createSettingsRangeItem(
        rangeHolder: RangeHolder,
        configurationKey: SettingsConfigurable,
        title: Int? = null
    ) = createEntryItemSeekBar(
        initialValue = (
                getPreviousSettings<T>(configurationKey) as? T
                )?.value ?: rangeHolder.default,
        min = rangeHolder.min,
        max = rangeHolder.max,
        step = rangeHolder.step,
        title = title,
        stringifier = EntryItemSeekBar.ValueStringifier { value ->
            context.getString(
                if (value > (rangeHolder.min + rangeHolder.max) / ONE_HALF_DENOMINATOR) {
                    // The midpoint uses integer division, so with min 1 and max 10 it is 11 / 2 =
                    // 5: a value of 6 is labeled high and 5 is labeled low.
                    R.string.system_settings_notifications_label_led_blinking_frequency_high
                } else {
                    R.string.system_settings_notifications_label_led_blinking_frequency_low
                }
            )
        },
        context = context
    ).also {
        seekbarHandler.setOnSeekbarChangedListener(it) { value ->
            // The concrete setting type is only known through the reified type parameter
            val setting = T::class.java.getConstructor(Int::class.java).newInstance(value)
            // The change is sent as a whole new setting object each time, with nothing compared
            // against the previous value.
            actionListener.onSettingChanged(configurationKey, setting)
        }
    }

    /**
     * Builds a titled switch that is drawn on only when its key is in the given list; callers here
     * pass the factory's own snapshot. The switch listener is attached by the caller.
     */
    fun createSettingsSwitchItem(
        configurationKey: SettingsConfigurable,
        selectedConfigurations: List<SettingsConfigurable>,
        context: Context,
        @StringRes title: Int,
    ): Item =
        EntryItemSwitch(context.getString(title))
            .apply {
                setSwitchOn(selectedConfigurations.contains(configurationKey))
            }

    fun createMultiSettingsSwitchItem(
        configurationKeys: List<SettingsConfigurable>,
        selectedConfigurations: List<SettingsConfigurable>,
        title: Int,
        context: Context,
    ): Item =
        EntryItemSwitch(context.getString(title))
            .apply {
                // All keys must be selected for the switch to be on. For an empty key list,
                // containsAll returns true.
                setSwitchOn(selectedConfigurations.containsAll(configurationKeys))
            }

    fun createSettingsDescriptionItem(description: Int, context: Context): Item =
        DescriptionItem(context.getString(description))

    /**
     * Inflates the apply view without a parent and wraps it in an entry row; no click handling is
     * attached here.
     */
    fun createSettingsApplyEntryItemItem(context: Context) = EntryItem().apply {
        setCustomView(DeviceSettingsApplyActionViewBinding.inflate(LayoutInflater.from(context)).root)
    }

    /**
     * Builds the same fixed-height separator that the siren branch builds inline.
     */
    fun createSeparatorItem(): Item = SeparatorItem().apply {
        setHeightSeparator(
            DEFAULT_SEPARATOR_HEIGHT
        )
    }

    /**
     * Builds the heading row: a horizontal LinearLayout with a single centered title text view.
     */
    fun createCustomSectionItem(title: String, context: Context): Item =
        EntryItem()
            .apply {
                setCustomView(
                    LinearLayout(context).apply {
                        // createCustomTextView gives the text view LinearLayout.LayoutParams,
                        // which is why the cast below holds.
                        addView(
                            createCustomTextView(context).apply {
                                text = title
                                gravity = Gravity.CENTER

                                (layoutParams as LinearLayout.LayoutParams).apply {
                                    // The start and end margins share one dimension, and the top
                                    // and bottom margins share another. Each value is converted
                                    // from pixels by truncating to an int.
                                    marginStart =
                                        context.resources.getDimension(com.lansalor.routines.R.dimen.routines_actions_title_text_margin)
                                            .toInt()
                                    marginEnd =
                                        context.resources.getDimension(com.lansalor.routines.R.dimen.routines_actions_title_text_margin)
                                            .toInt()

                                    bottomMargin =
                                        context.resources.getDimension(com.lansalor.routines.R.dimen.card_text_margin_top_modes)
                                            .toInt()
                                    topMargin =
                                        context.resources.getDimension(com.lansalor.routines.R.dimen.card_text_margin_top_modes)
                                            .toInt()
                                }.also { layoutParams = it }
                            }
                        )
                    }
                )
            }

    /**
     * Builds the seek bar with optional title and subtitle resolved from string resources. The
     * value label starts hidden, so callers that want it call setShowValue(true) afterwards.
     */
    fun createEntryItemSeekBar(
        initialValue: Int,
        min: Int,
        max: Int,
        step: Int,
        @StringRes title: Int? = null,
        @StringRes subTitle: Int? = null,
        stringifier: EntryItemSeekBar.ValueStringifier,
        context: Context
    ) = EntryItemSeekBar(
        title?.let { context.getString(it) },
        subTitle?.let { context.getString(it) },
        initialValue,
        min,
        max,
        step
    ).apply {
        setStringifier(stringifier)
        setShowValue(false)
    }

    /**
     * Picks labels by the units string of the range: "s" shows seconds up to 60 and whole minutes
     * above that, "m" shows minutes as given, "%" passes the value as text, and any other units
     * fall back to the high/low labels.
     */
    fun createStringifierForCommonRangeHolderValues(rangeHolder: RangeHolder, context: Context) =
        when (rangeHolder.units) {
            "s" -> EntryItemSeekBar.ValueStringifier {
                // For seconds, 30 is passed as is, while 150 becomes 150 / 60 = 2 for the minutes
                // string.
                if (it <= MINUTE_IN_SECONDS) {
                    context.getString(R.string.mode_rule_label_min_video_start_with_param, it)
                } else {
                    context.getString(R.string.cw_num_min, ((it / MINUTE_IN_SECONDS)))
                }
            }

            "m" -> EntryItemSeekBar.ValueStringifier {
                context.getString(R.string.cw_num_min, it)
            }

            "%" -> EntryItemSeekBar.ValueStringifier {
                // Unlike the other branches here, the value is passed as a String rather than an
                // Int.
                context.getString(R.string.sensor_label_humidity_value, it.toString())
            }

            else -> createStandardValueStringifier(rangeHolder, context)
        }

    /**
     * The title text view takes the style as its theme through ContextThemeWrapper and starts with
     * wrap-content LinearLayout.LayoutParams.
     */
    private fun createCustomTextView(context: Context) = TextView(
        ContextThemeWrapper(
            context,
            com.lansalor.routines.R.style.Widget_Automations_Text_Title
        )
    )
        .apply { layoutParams = (LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }

    /**
     * Gives the same high/low labels as createSettingsRangeItem: values strictly above the integer
     * midpoint are high, so with a range of 0 to 100, 50 is low and 51 is high.
     */
    private fun createStandardValueStringifier(
        rangeHolder: RangeHolder,
        context: Context
    ) = EntryItemSeekBar.ValueStringifier {
        context.getString(
            if (it > (rangeHolder.min + rangeHolder.max) / HALF) {
                R.string.system_settings_notifications_label_led_blinking_frequency_high
            } else {
                R.string.system_settings_notifications_label_led_blinking_frequency_low
            }
        )
    }

    /**
     * Returns the setting of the first stored change that has this key and whose setting class
     * exactly equals T, so a subclass of T does not match. It returns null when no change matches.
     */
    private inline fun <reified T : Setting<*>> getPreviousSettings(configurationKey: SettingsConfigurable) = changeDeviceSettings.firstOrNull {
        it.configurationKey == configurationKey &&
                T::class.java == (it.setting::class.java)
    }?.setting

}
