/*
 * Builds the ordered list of rows for a device's default-mode settings screen. The list starts
 * with a spacer, then adds rows for each supported sensor, then rows for each supported action.
 * Each row's starting value is the stored setting of the exact matching class when there is one,
 * and the capability's default otherwise. Slider, click and radio rows are wired through the
 * seekbar and click handlers, so user input goes out as new setting objects to the ActionListener.
 * The factory never writes to the stored settings, so values and radio selections are fixed when
 * create runs and change only when the list is built again. Light colour and flash rows come from
 * their own factories.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.factory

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.capabilities.settings.AudioAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DefaultSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.PlayTrackAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.capabilities.settings.RecordVideoAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.SirenOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.TemperatureAutomationSettings
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightBrightnessSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting.StopCondition
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Holds no mutable state of its own, so create can be called again after a setting changes and
 * rebuilds every row from the current deviceSettings.
 */
class DefaultModeSettingsEntryItemsFactory(
    val context: Context,
    private val deviceSettings: AutomationSettings,
    private val supportedAutomationSensorSettings: Map<SensorType, DeviceSensorAutomationSettings>,
    private val supportedAutomationTests: Set<SensorType>,
    private val supportedDeviceTriggers: List<TriggerType>,
    private val supportedAutomationActionSettings: Map<DeviceActionType, DeviceActionAutomationSettings>,
    private val seekbarHandler: EntryAdapterItemSeekbarHandler,
    val actionListener: ActionListener,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val lightSettingsFlashEntryItemFactory: LightSettingsFlashEntryItemFactory,
    private val lightSettingsColorEntryItemFactory: LightSettingsColorEntryItemFactory,
    private val defaultCapabilitiesColorOptionToColorModeAdapter: DefaultCapabilitiesColorOptionToColorModeAdapter
) : Factory<List<Item>> {

    /**
     * Rows are appended in a fixed order: spacer, sensor rows, then action rows, so their position
     * in the returned list is their position on screen.
     */
    override fun create(): List<Item> = buildList {

        // Leading spacer of height 20 placed before the first sensor section.
        add(SeparatorItem().apply {
            heightSeparator = 20
        })

        // Sensor sections follow the iteration order of supportedAutomationSensorSettings, so
        // reordering that map reorders the screen.
        for (sensorSettingEntry in supportedAutomationSensorSettings) {
            val sensorType = sensorSettingEntry.key
            val sensorSettings = sensorSettingEntry.value

            // Only motion and audio produce rows; the three types in the last branch add nothing
            // to the list.
            when (sensorSettings) {
                is MotionAutomationSettings -> {
                    // The sensitivity range supplies the slider's min, max, step, units and
                    // fallback default.
                    val range = sensorSettings.sensitivity

                    // Keyed by the sensor type, so the previous value is looked up among sensor
                    // settings and changes are reported through onSensorSettingChanged.
                    val motionSettingsEntryItem = createSettingsRangeItem<SensorSensitivitySetting>(
                        configurationKey = sensorType,
                        rangeHolder = range,
                        title = com.lansalor.commonresources.R.string.mode_rule_label_motion_detection_settings,
                        subTitle = com.lansalor.commonresources.R.string.mode_wiz_label_set_motion_sensitivity_device
                    )
                    add(motionSettingsEntryItem)

                    // The test row is added only when this sensor type is also in
                    // supportedAutomationTests; otherwise the slider is followed directly by the
                    // spacer.
                    if (sensorType in supportedAutomationTests) {
                        add(SeparatorItem())
                        add(
                            EntryItem(context.getString(com.lansalor.commonresources.R.string.camera_settings_label_motion_detection_test))
                                .apply {
                                    isArrowVisible = true
                                    titleTextColorId = AttrUtil.getResourceFromAttr(
                                        context,
                                        android.R.attr.textColorPrimary
                                    )

                                    // The click builds no setting and only tells the listener to
                                    // start the detection test.
                                    clickHandler.setOnClickListener(this) {
                                        actionListener.onMotionDetectionTest()
                                    }
                                })
                    }

                    add(SeparatorItem().apply {
                        heightSeparator = 20
                    })
                }

                is AudioAutomationSettings -> {
                    val range = sensorSettings.sensitivity

                    val audioAutomationSensorSettingsEntryItem = createSettingsRangeItem<SensorSensitivitySetting>(
                        configurationKey = sensorType,
                        rangeHolder = range,
                        title = com.lansalor.commonresources.R.string.mode_rule_label_audio_sensitivity,
                        subTitle = com.lansalor.commonresources.R.string.mode_wiz_label_set_audio_level
                    )
                    add(audioAutomationSensorSettingsEntryItem)

                    add(SeparatorItem().apply {
                        heightSeparator = 20
                    })
                }

                is TemperatureAutomationSettings, is LightAutomationSettings, DefaultSensorAutomationSettings -> {
                    // Unsupported sensor kinds are only logged at info level and produce no rows.
                    ArloLog.i(TAG, "$sensorType settings is not supported")
                }
            }
        }

        // Action sections follow the iteration order of supportedAutomationActionSettings, after
        // all sensor sections.
        for (triggerSettingsEntry in supportedAutomationActionSettings) {
            val deviceActionType = triggerSettingsEntry.key
            val actionSettings = triggerSettingsEntry.value

            when (actionSettings) {
                is RecordVideoAutomationSettings -> {
                    // Section header built as a custom view row, not a plain titled entry.
                    val recordVideoSubTitle = context.getString(com.lansalor.commonresources.R.string.aaae92f0d71fa0a68d899292aee6a0514)
                    add(createCustomSectionItem(recordVideoSubTitle))

                    // The motion-stop radio exists only when the capability offers an automated
                    // stop.
                    if (actionSettings.automatedStop != null) {
                        val stopConditionSetting = getPreviousActionSetting<StopConditionSetting>(deviceActionType)

                        // Checked when the stored stop condition is MotionStop, or when none is
                        // stored and the capability default is AutomatedStop. Example: no stored
                        // setting and default AutomatedStop gives true; a stored FixedTime gives
                        // false whatever the default is.
                        val radioIsChecked =
                            stopConditionSetting?.value == StopCondition.MotionStop || (actionSettings.defaultStopCondition == RecordVideoAutomationSettings.StopCondition.AutomatedStop && stopConditionSetting == null)
                        add(
                            createEntryItemRadio(
                                title = com.lansalor.commonresources.R.string.ad16c834950ba426982227385b02ab73b,
                                isSelected = radioIsChecked
                            ).apply {
                                isTitleMultiline = true
                                subtitle =
                                    context.getString(com.lansalor.commonresources.R.string.a49e4c946215d72dc17b2efd4335d93b8, RECORD_MOTION_MAX_LENGTH)
                                subtitleTextColorId = AttrUtil.getResourceFromAttr(
                                    context,
                                    com.lansalor.commonresources.R.attr.routinesDescriptionTextColor
                                )

                                // Clicking reports a MotionStop setting; the radio drawables stay
                                // as built until the list is recreated.
                                clickHandler.setOnClickListener(this) {
                                    actionListener.onActionSettingChanged(
                                        deviceActionType, StopConditionSetting(
                                            StopCondition.MotionStop
                                        )
                                    )
                                }
                            })
                    }

                    val fixedTime = actionSettings.fixedTime
                    if (fixedTime != null) {
                        // The separator goes between the two radios only when the motion-stop
                        // radio above was added.
                        if (actionSettings.automatedStop != null) {
                            add(SeparatorItem())
                        }

                        val stopConditionSetting = getPreviousActionSetting<StopConditionSetting>(deviceActionType)

                        // Any stored FixedTime counts, whatever its duration. With no stored
                        // setting, the capability default decides. When both radios exist, at most
                        // one of them is checked, and neither is when nothing is stored and the
                        // default matches neither.
                        val radioIsChecked =
                            stopConditionSetting?.value is StopCondition.FixedTime ||
                                    (actionSettings.defaultStopCondition == RecordVideoAutomationSettings.StopCondition.FixedTime &&
                                            stopConditionSetting == null)
                        add(
                            createEntryItemRadio(
                                title = com.lansalor.commonresources.R.string.a8bf1bace47a0081f600a2c03e3a9b301,
                                isSelected = radioIsChecked
                            ).apply {
                                isTitleMultiline = true

                                // The stored setting is read again at click time rather than taken
                                // from build time, so an earlier chosen duration is kept. A stored
                                // MotionStop, or no setting, falls back to fixedTime.default.
                                clickHandler.setOnClickListener(this) {
                                    val selectedFixedTime =
                                        (getPreviousActionSetting<StopConditionSetting>(deviceActionType)?.value as? StopCondition.FixedTime)?.duration
                                            ?: fixedTime.default

                                    actionListener.onActionSettingChanged(
                                        deviceActionType,
                                        StopConditionSetting(
                                            StopConditionSetting.StopCondition.FixedTime(
                                                selectedFixedTime
                                            )
                                        )
                                    )
                                }
                            }
                        )

                        // The duration slider appears only beneath a checked fixed-time radio, so
                        // choosing that radio shows the slider only after the list is rebuilt.
                        if (radioIsChecked) {
                            // Example: a stored FixedTime of 30 starts the slider at 30; with
                            // nothing stored it starts at fixedTime.default.
                            val value =
                                (stopConditionSetting?.value as? StopCondition.FixedTime)?.duration
                                    ?: fixedTime.default

                            // Built directly rather than through createSettingsRangeItem because
                            // the value must be wrapped in a StopConditionSetting, which the
                            // reflective Int constructor path cannot build.
                            add(
                                createEntryItemSeekBar(
                                    initialValue = value,
                                    minValue = fixedTime.min,
                                    maxValue = fixedTime.max,
                                    stepValue = fixedTime.step,
                                    stringifier = EntryItemSeekBar.ValueStringifier { value ->
                                        "$value ${fixedTime.units}"
                                    }
                                ).apply {
                                    customLayoutResource = R.layout.routines_list_item_entry_seekbar
                                    valueTextColorId = AttrUtil.getColorFromAttr(
                                        context,
                                        android.R.attr.textColorPrimary
                                    )
                                    seekbarHandler.setOnSeekbarChangedListener(this) { fixedTimeValue ->
                                        actionListener.onActionSettingChanged(
                                            deviceActionType,
                                            StopConditionSetting(
                                                StopCondition.FixedTime(fixedTimeValue)
                                            )
                                        )
                                    }
                                })
                        }
                    }

                    // The closing description is added for every record-video action, even when
                    // neither stop option was offered.
                    add(DescriptionItem(context.getString(com.lansalor.commonresources.R.string.mode_rule_label_record_video_subtitle)))
                }

                is SirenOnAutomationSettings -> {
                    val sirenSubTitle = context.getString(com.lansalor.commonresources.R.string.af356b425a97da9d7960754cf39aed8b2)
                    add(createCustomSectionItem(sirenSubTitle))

                    // Siren duration is used without a null check, unlike the optional volume
                    // below.
                    val duration = actionSettings.duration

                    add(
                        createSettingsRangeItem<DurationSetting>(
                            configurationKey = deviceActionType,
                            rangeHolder = duration,
                            title = com.lansalor.commonresources.R.string.a1c969ad2de4d0eaa0a2428e5786c63da
                        ).apply {
                            // Overrides the false set inside createSettingsRangeItem, so the
                            // custom minute/second text below is shown.
                            isShouldStringifyValue = true
                            // Replaces the seekbar settings applied inside
                            // createSettingsRangeItem.
                            applySettings(EntryItemSeekBarSettings(false, false))
                            // Values up to a minute are shown in seconds, longer ones in whole minutes
                            setStringifier { value ->
                                if (value <= SECONDS_IN_MINUTE) {
                                    // Example: 45 is passed as "45" to the seconds string, and 60
                                    // still counts as seconds.
                                    context.getString(com.lansalor.commonresources.R.string.a07da2cf7dc29f241afb47f85e18871b5, value.toString())
                                } else {
                                    // Integer division drops the remainder, so 90 and 119 both
                                    // show as 1.
                                    context.getString(com.lansalor.commonresources.R.string.a33d9d9f9054767abf5ac09f63cee3fc5, (value / SECONDS_IN_MINUTE).toString())
                                }
                            }
                        }
                    )

                    val volume = actionSettings.volume
                    // Volume is optional and gets a row only when the capability provides a range
                    // for it.
                    if (volume != null) {
                        add(
                            createSettingsRangeItem<VolumeSetting>(
                                volume,
                                deviceActionType,
                                title = com.lansalor.commonresources.R.string.a5c871a0d5df32c79eaa1d07992a4d391
                            ).apply {
                                isShouldStringifyValue = true
                            }
                        )
                    }

                    add(SeparatorItem())
                }

                is LightOnAutomationSettings -> {
                    // All light rows, including their spacers, are built by the helper and
                    // appended in its order.
                    val settingsItems = createLightActionSettingsItems(
                        actionSettings,
                        deviceActionType
                    )
                    addAll(settingsItems)
                }

                is PlayTrackAutomationSettings -> {
                    // The sound header is shown only when at least one of its rows follows, so a
                    // track action with neither range adds nothing.
                    if (actionSettings.volume != null || actionSettings.duration != null) {
                        val soundSubTitle = context.getString(com.lansalor.commonresources.R.string.cw_sound)
                        add(createCustomSectionItem(soundSubTitle))
                    }

                    val duration = actionSettings.duration
                    if (duration != null) {
                        add(
                            createSettingsRangeItem<DurationSetting>(
                                duration,
                                deviceActionType,
                                title = com.lansalor.commonresources.R.string.ada42e181b388a9091a59739b44d0c986
                            ).apply {
                                isShouldStringifyValue = true
                                applySettings(EntryItemSeekBarSettings(false, false))
                                // Values up to a minute are shown in seconds, longer ones in whole minutes
                                setStringifier { value ->
                                    if (value <= SECONDS_IN_MINUTE) {
                                        // Same display rule as the siren duration: up to 60 in
                                        // seconds, above that in whole minutes.
                                        context.getString(com.lansalor.commonresources.R.string.a07da2cf7dc29f241afb47f85e18871b5, value.toString())
                                    } else {
                                        context.getString(com.lansalor.commonresources.R.string.a33d9d9f9054767abf5ac09f63cee3fc5, (value / SECONDS_IN_MINUTE).toString())
                                    }
                                }
                            }
                        )
                    }

                    val volume = actionSettings.volume
                    if (volume != null) {
                        add(
                            createSettingsRangeItem<VolumeSetting>(
                                volume,
                                deviceActionType,
                                title = com.lansalor.commonresources.R.string.a7a9d66c2de507b3ac7c6ea06c93a609b
                            ).apply {
                                isShouldStringifyValue = true
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the light rows in a fixed order: brightness, colour, flash, then duration. Each part
     * is skipped when its capability is null. Brightness, flash and duration are each followed by
     * a spacer of height 20; colour is not.
     */
    private fun createLightActionSettingsItems(
        actionSettings: LightOnAutomationSettings,
        deviceActionType: DeviceActionType
    ): List<Item> = buildList {
        val brightnessRange = actionSettings.brightness
        if (brightnessRange != null) {
            val item = createSettingsRangeItem<LightBrightnessSetting>(
                configurationKey = deviceActionType,
                rangeHolder = brightnessRange,
                title = com.lansalor.commonresources.R.string.cw_brightness
            ).apply {
                isShouldStringifyValue = true
                applySettings(EntryItemSeekBarSettings(false, false))
                // Replaces the stringifier set by createEntryItemSeekBar, showing the raw value
                // with the range's units.
                setStringifier { value ->
                    "$value ${brightnessRange.units}"
                }
            }
            add(item)

            val separatorItem = SeparatorItem().apply {
                heightSeparator = 20
            }
            add(separatorItem)
        }

        // The colour row shows the stored colour mode, or the capability default converted by the
        // adapter when nothing is stored. Clicking it only asks the listener to open colour
        // editing and emits no setting here.
        actionSettings.color?.let { color ->
            val previousSetting = getPreviousActionSetting<LightColorModeSetting>(deviceActionType)
                    as? LightColorModeSetting

            val colorMode =
                previousSetting?.value
                    ?: defaultCapabilitiesColorOptionToColorModeAdapter.convert(color.default)

            add(
                lightSettingsColorEntryItemFactory.create(colorMode) {
                    actionListener.onEditColorMode()
                }
            )
        }

        val flashSettings = actionSettings.flash
        if (flashSettings != null) {
            val previousSetting = getPreviousActionSetting<LightFlashSpeedSetting>(deviceActionType)
                    as? LightFlashSpeedSetting

            // The stored flash speed takes precedence over the capability default.
            val flashSpeed = previousSetting?.value ?: flashSettings.default

            // The flash factory receives the available speeds and reports a chosen speed, which is
            // wrapped as a LightFlashSpeedSetting for this action.
            add(
                lightSettingsFlashEntryItemFactory.create(
                    flashSpeed,
                    flashSettings.speeds
                ) { value ->
                    actionListener.onActionSettingChanged(
                        deviceActionType,
                        LightFlashSpeedSetting(value)
                    )
                }
            )

            add(
                SeparatorItem().apply {
                    heightSeparator = 20
                }
            )
        }

        // This null check is what keeps the requireNotNull in createLightDurationItem from
        // throwing.
        if (actionSettings.fixedTime != null) {
            addAll(
                createLightDurationItem(
                    actionSettings,
                    deviceActionType
                )
            )
        }
    }

    /**
     * Builds the light duration slider and its trailing spacer. The title and subtitle depend on
     * whether the device supports audio triggers. The caller must ensure fixedTime is not null.
     */
    private fun createLightDurationItem(
        actionSettings: LightOnAutomationSettings,
        deviceActionType: DeviceActionType
    ): List<Item> = buildList {
        // requireNotNull throws IllegalArgumentException on null, so calling this without the
        // caller's check would fail at build time.
        val actionDuration = requireNotNull(actionSettings.fixedTime)
        val title = getLightDurationTitle()
        val subTitle = getLightDurationDescription()

        add(
            createSettingsRangeItem<DurationSetting>(
                configurationKey = deviceActionType,
                rangeHolder = actionDuration,
                title = title,
                subTitle = subTitle
            ).apply {
                isShouldStringifyValue = true
                applySettings(EntryItemSeekBarSettings(false, false))
                // Always formatted in seconds; unlike the siren and track durations there is no
                // conversion to minutes.
                setStringifier { value ->
                    context.getString(com.lansalor.commonresources.R.string.a07da2cf7dc29f241afb47f85e18871b5, value.toString())
                }
            }
        )

        add(
            SeparatorItem().apply {
                heightSeparator = 20
            }
        )
    }

    /**
     * Chooses one of two title strings by a single test: whether the Audio trigger is absent from
     * supportedDeviceTriggers.
     */
    private fun getLightDurationTitle(): Int {
        val title: Int

        if (!supportedDeviceTriggers.contains(TriggerType.Audio)) {
            title = com.lansalor.commonresources.R.string.a72430f6b91d06b3a84da3436bcd295cf
        } else {
            title = com.lansalor.commonresources.R.string.cw_info_duration
        }

        return title
    }

    private fun getLightDurationDescription(): Int {
        val description: Int

        // Uses the same Audio-trigger test as getLightDurationTitle, so title and description
        // always come from the same branch.
        if (!supportedDeviceTriggers.contains(TriggerType.Audio)) {
            description = com.lansalor.commonresources.R.string.a292e8bbaf3bfb7a64bd28a5ee78b334e
        } else {
            description = com.lansalor.commonresources.R.string.set_how_long_your_light_will_stay_on_when_motion_or_audio
        }

        return description
    }

    /**
     * Radio rows are plain entries whose selection is shown only by the drawable. Click handling
     * is attached by the caller.
     */
    private fun createEntryItemRadio(@StringRes title: Int, isSelected: Boolean): EntryItem {
        return EntryItem().apply {
            this.title = context.getString(title)
            setDrawable(
                if (isSelected) {
                    ContextCompat.getDrawable(
                        context,
                        com.lansalor.commonresources.R.drawable.ic_checkcircle_icon
                    )
                } else {
                    ContextCompat.getDrawable(
                        context,
                        com.lansalor.commonresources.R.drawable.ic_radio_button_unselected
                    )
                }
            )
        }
    }

    /**
     * T must be a Setting with an Int value. The change handler builds T through a public
     * constructor taking a single int, so a setting class without one fails with
     * NoSuchMethodException when the slider moves, not when the row is built.
     */
    private inline fun <reified T : Setting<out Int>> createSettingsRangeItem(
        rangeHolder: RangeHolder,
        configurationKey: SettingsConfigurable, // sensorType or deviceActionType
        @StringRes title: Int? = null,
        @StringRes subTitle: Int? = null
    ): EntryItemSeekBar {
        // The key's runtime type picks the stored collection to search. Any other
        // SettingsConfigurable gives null, so the capability default is used.
        val previousSetting = when (configurationKey) {
            is SensorType -> getPreviousSensorSetting<T>(configurationKey) as? T
            is DeviceActionType -> getPreviousActionSetting<T>(configurationKey) as? T
            else -> null
        }

        // Example: a stored setting with value 7 starts the slider at 7 even if the default is 5;
        // with no match it starts at rangeHolder.default.
        return createEntryItemSeekBar(
            initialValue = previousSetting?.value ?: rangeHolder.default,
            minValue = rangeHolder.min,
            maxValue = rangeHolder.max,
            stepValue = rangeHolder.step,
            titleResourceId = title,
            subTitleResourceId = subTitle,
            stringifier = EntryItemSeekBar.ValueStringifier { value ->
                "$value ${rangeHolder.units}"
            }
        ).apply {
            subtitleTextColorId = AttrUtil.getResourceFromAttr(
                context,
                com.lansalor.commonresources.R.attr.routinesDescriptionTextColor
            )
            titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
            valueTextColorId = AttrUtil.getColorFromAttr(context, android.R.attr.textColorPrimary)
            // Callers that need different seekbar settings apply their own afterwards, which
            // replaces these.
            applySettings(EntryItemSeekBarSettings(true, false))
            customLayoutResource = R.layout.routines_list_item_entry_seekbar
            // Turned off here; callers that want their stringifier's text to show set it back to
            // true after this call.
            isShouldStringifyValue = false

            // The new setting is built from the seekbar value through the setting class' Int constructor
            seekbarHandler.setOnSeekbarChangedListener(this) { value ->
                val setting = T::class.java.getConstructor(Int::class.java).newInstance(value)
                // Sensor settings are reported as sensor changes and action settings as action
                // changes. A T that is neither produces no callback.
                if (setting is SensorSetting<*>) {
                    actionListener.onSensorSettingChanged(configurationKey, setting)
                } else if (setting is ActionSetting<*>) {
                    actionListener.onActionSettingChanged(configurationKey, setting)
                }
            }
        }
    }

    /**
     * Resolves the optional string resources to text, leaving title or subtitle null when no id is
     * given, then creates the slider with the given range and stringifier.
     */
    private fun createEntryItemSeekBar(
        initialValue: Int,
        minValue: Int,
        maxValue: Int,
        stepValue: Int,
        @StringRes titleResourceId: Int? = null,
        @StringRes subTitleResourceId: Int? = null,
        stringifier: EntryItemSeekBar.ValueStringifier
    ): EntryItemSeekBar {
        val title = titleResourceId?.let {
            context.getString(it)
        }
        val subTitle = subTitleResourceId?.let {
            context.getString(it)
        }

        return EntryItemSeekBar(
            title,
            subTitle,
            initialValue,
            minValue,
            maxValue,
            stepValue
        ).apply {
            setStringifier(stringifier)
        }
    }

    /**
     * Section headers are entries carrying a custom LinearLayout that holds a single styled
     * TextView.
     */
    private fun createCustomSectionItem(text: String) = EntryItem().apply {
        val layout = LinearLayout(context)

        val textView = createCustomTextView().apply {
            this.text = text

            // The cast holds because createCustomTextView always assigns
            // LinearLayout.LayoutParams; giving it another params type would throw
            // ClassCastException here.
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            // getDimension returns pixels as a float, and toInt truncates the fraction.
            layoutParams.marginStart = context.resources.getDimension(R.dimen.routines_container_padding).toInt()
            layoutParams.topMargin = context.resources.getDimension(R.dimen.card_padding_bottom_modes).toInt()
            layoutParams.bottomMargin = context.resources.getDimension(R.dimen.card_padding_bottom_modes).toInt()
            this.layoutParams = layoutParams
        }

        layout.addView(textView)

        customView = layout
    }

    /**
     * Wrapping the context in ContextThemeWrapper applies the title style's attributes to the
     * TextView created from it.
     */
    private fun createCustomTextView() = TextView(
        ContextThemeWrapper(
            context,
            R.style.Widget_Automations_Text_Title
        )
    ).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Matches the exact runtime class, so a subclass of T is not found. The first match wins, and
     * a missing list for the key gives null.
     */
    private inline fun <reified T : Setting<*>> getPreviousSensorSetting(sensorType: SensorType) =
        deviceSettings.sensorSettings[sensorType]?.firstOrNull { T::class.java == it.javaClass }

    /**
     * Same exact-class lookup as getPreviousSensorSetting, but over the stored action settings.
     */
    private inline fun <reified T : Setting<*>> getPreviousActionSetting(deviceActionType: DeviceActionType) =
        deviceSettings.actionsSettings[deviceActionType]?.firstOrNull { T::class.java == it.javaClass }

    /**
     * Receives every user interaction from the built rows. Settings arrive as new objects keyed by
     * the sensor or action type they belong to.
     */
    interface ActionListener {
        fun onMotionDetectionTest()
        fun onEditColorMode()
        fun onSensorSettingChanged(configurationKey: SettingsConfigurable, setting: SensorSetting<*>)
        fun onActionSettingChanged(configurationKey: SettingsConfigurable, setting: ActionSetting<*>)
    }

    private companion object {
        /**
         * Divisor and threshold for showing durations in minutes instead of seconds.
         */
        const val SECONDS_IN_MINUTE = 60

        /**
         * Only used as the format argument of the motion-stop subtitle.
         */
        const val RECORD_MOTION_MAX_LENGTH = 5
    }
}
