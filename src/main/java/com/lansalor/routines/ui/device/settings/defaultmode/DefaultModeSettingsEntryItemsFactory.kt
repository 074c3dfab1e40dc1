/*
 * Builds the flat list of adapter items for a device's default-mode settings screen, covering
 * sensor sensitivity seek bars, an optional motion-detection test row, and per-action blocks with
 * section headers, stop-condition radio rows and duration or volume seek bars. create walks the
 * sensor map first and then the action map, in each map's iteration order, and appends items in
 * that order. Each item's starting state comes from the matching saved Setting in deviceSettings
 * and otherwise from the capability's declared default. Clicks and seek-bar moves never edit the
 * built list; they only send a new Setting, or a test request, to ActionListener. Because radio
 * icons and the presence of the fixed-time seek bar are fixed when the list is built, showing a
 * new choice takes another call to create.
 */
package com.lansalor.routines.ui.device.settings.defaultmode

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.AudioAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DefaultSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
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
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.routines.R as RoutinesR

/**
 * Turns capability maps into adapter items. context supplies strings, drawables and theme
 * attributes; deviceSettings supplies previously saved values; the two maps decide which blocks
 * appear; seekbarHandler and clickHandler wire item callbacks to actionListener.
 */
class DefaultModeSettingsEntryItemsFactory(
    private val context: Context,
    private val deviceSettings: AutomationSettings,
    private val supportedAutomationSensorSettings: Map<SensorType, DeviceSensorAutomationSettings>,
    private val supportedAutomationTests: Set<SensorType>,
    private val supportedAutomationActionSettings: Map<DeviceActionType, DeviceActionAutomationSettings>,
    private val seekbarHandler: EntryAdapterItemSeekbarHandler,
    private val actionListener: ActionListener,
    private val clickHandler: EntryAdapterItemClickHandler
) : Factory<List<Item>> {

    companion object {
        /**
         * Passed only as the format argument of the motion-stop radio row's subtitle; no other
         * code reads it.
         */
        private const val RECORD_MOTION_MAX_LENGTH = 5
    }

    /**
     * Receives every change made on the built items; configurationKey is the map key of the block
     * that produced the change, either a SensorType or a DeviceActionType.
     */
    interface ActionListener {
        fun onSensorSettingChanged(
            configurationKey: SettingsConfigurable,
            setting: SensorSetting<*>
        )

        fun onActionSettingChanged(
            configurationKey: SettingsConfigurable,
            setting: ActionSetting<*>
        )

        /**
         * Called only from the motion-detection test row, which exists only when the motion
         * sensor's key is in supportedAutomationTests.
         */
        fun onMotionDetectionTest()
    }

    /**
     * Order matters for display: a 20-high leading separator first, then all sensor blocks, then
     * all action blocks; empty maps leave only that separator.
     */
    override fun create(): List<Item> = buildList<Item> {
        // add first separator
        add(SeparatorItem().apply {
            heightSeparator = 20
        })

        // Temperature, light and default sensor capabilities produce no items and are only logged;
        // unknown capability types are skipped silently.
        supportedAutomationSensorSettings.forEach {
            // handle device settings
            when (val config = it.value) {
                is MotionAutomationSettings -> {
                    // The range drives the seek bar's min, max, step and fallback value; the type
                    // argument below selects which saved setting is read and which class is built
                    // on change.
                    val sensitivityConfig: RangeHolder = config.sensitivity
                    val labelTitle: Int =
                        R.string.mode_rule_label_motion_detection_settings
                    val seekbarTitle: Int =
                        R.string.mode_wiz_label_set_motion_sensitivity_device

                    add(
                        createSettingsRangeItem<SensorSensitivitySetting>(
                            rangeHolder = sensitivityConfig,
                            configurationKey = it.key,
                            title = labelTitle,
                            subTitle = seekbarTitle
                        )
                    )

                    //check motion detection test support
                    val hasTestSupport = supportedAutomationTests.contains(it.key)
                    // The test row is optional and gets a plain separator above it so it reads as
                    // its own row.
                    if (hasTestSupport) {
                        add(SeparatorItem())
                        // The row only forwards the tap to onMotionDetectionTest; it carries no
                        // setting value.
                        add(
                            EntryItem(context.getString(R.string.camera_settings_label_motion_detection_test))
                                .apply {
                                    isArrowVisible = true
                                    titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
                                }.also { view ->
                                    clickHandler.setOnClickListener(view) {
                                        actionListener.onMotionDetectionTest()
                                    }
                                })
                    }

                    // add separator
                    add(SeparatorItem().apply {
                        // The 20-high separator closes the motion block, matching the leading
                        // separator's spacing.
                        heightSeparator  = 20
                    })
                }
                is AudioAutomationSettings -> {
                    // Same seek-bar shape as motion but with audio labels; audio has no test row.
                    val sensitivityConfig: RangeHolder = config.sensitivity
                    val labelTitle: Int =
                        R.string.mode_rule_label_audio_sensitivity
                    val seekbarTitle: Int =
                        R.string.mode_wiz_label_set_audio_level

                    add(
                        createSettingsRangeItem<SensorSensitivitySetting>(
                            rangeHolder = sensitivityConfig,
                            configurationKey = it.key,
                            title = labelTitle,
                            subTitle = seekbarTitle
                        )
                    )

                    // add separator
                    add(SeparatorItem().apply {
                        heightSeparator = 20
                    })
                }
                // No setting screen
                is TemperatureAutomationSettings,
                is LightAutomationSettings,
                DefaultSensorAutomationSettings -> ArloLog.i(
                    TAG,
                    "${it.key} settings is not supported"
                )
                else -> {
                }
            }
        }

        // Each supported action adds its own block; unrecognised action settings are logged and
        // add nothing.
        supportedAutomationActionSettings.forEach {
            when (val config = it.value) {
                is RecordVideoAutomationSettings -> {
                    // action title
                    add(createCustomSectionItem(context.getString(R.string.aaae92f0d71fa0a68d899292aee6a0514)))

                    // load automated stop
                    with(config.automatedStop) {
                        // The automated-stop radio row only exists when the capability declares an
                        // automated stop.
                        if (this != null) {

                            // A saved StopConditionSetting wins: the row is selected only if its
                            // value equals MotionStop. With nothing saved, it falls back to the
                            // capability default, e.g. default AutomatedStop selects it and
                            // default FixedTime leaves it unselected.
                            val selectedStopCondition = getPreviousActionSetting<StopConditionSetting>(it.key)?.let {
                                it.value == StopConditionSetting.StopCondition.MotionStop
                            } ?: (config.defaultStopCondition == RecordVideoAutomationSettings.StopCondition.AutomatedStop)

                            // The tap reports MotionStop but does not redraw this row's icon.
                            add(
                                createEntryItemRadio(R.string.ad16c834950ba426982227385b02ab73b, selectedStopCondition)
                                    .apply {
                                        isTitleMultiline = true
                                        subtitle = context.getString(
                                            R.string.a49e4c946215d72dc17b2efd4335d93b8, RECORD_MOTION_MAX_LENGTH
                                        )
                                        subtitleTextColorId = AttrUtil.getResourceFromAttr(context, R.attr.routinesDescriptionTextColor)
                                    }.also { view ->
                                        clickHandler.setOnClickListener(view) {
                                            actionListener.onActionSettingChanged(
                                                it.key,
                                                StopConditionSetting(StopConditionSetting.StopCondition.MotionStop)
                                            )
                                        }
                                    })
                        }
                    }

                    // load stop duration
                    with(config.fixedTime) {
                        // Inside this with block, default, min, max, step and units resolve
                        // against config.fixedTime, so this section needs a non-null fixed-time
                        // range.
                        if (this != null) {

                            // The separator only goes between two radio rows, so it is skipped
                            // when there is no automated-stop row above.
                            if (config.automatedStop != null) {
                                add(SeparatorItem())
                            }

                            // FixedTime is matched with is rather than == because it carries a
                            // duration, so any saved FixedTime counts as selected whatever its
                            // value.
                            val selectedStopCondition = getPreviousActionSetting<StopConditionSetting>(it.key)?.let {
                                it.value is StopConditionSetting.StopCondition.FixedTime
                            } ?: (config.defaultStopCondition == RecordVideoAutomationSettings.StopCondition.FixedTime)

                            val fixedTimeCondition = createEntryItemRadio(R.string.a8bf1bace47a0081f600a2c03e3a9b301, selectedStopCondition).apply {
                                isTitleMultiline = true
                            }.also { view ->
                                clickHandler.setOnClickListener(view) {
                                    // The saved setting is read at tap time, so an existing
                                    // duration survives re-selecting: saved FixedTime(30) reports
                                    // FixedTime(30), while saved MotionStop or no setting reports
                                    // FixedTime(default).
                                    val selectedCondition = getPreviousActionSetting<StopConditionSetting>(it.key)
                                    val previousFixedTimeCondition = selectedCondition?.value as? StopConditionSetting.StopCondition.FixedTime
                                    actionListener.onActionSettingChanged(
                                        it.key,
                                        StopConditionSetting(StopConditionSetting.StopCondition.FixedTime(previousFixedTimeCondition?.duration ?: default))
                                    )
                                }
                            }

                            add(fixedTimeCondition)

                            // The duration seek bar is added only when fixed time was the selected
                            // condition at build time.
                            if (selectedStopCondition) {
                                val selectedCondition = getPreviousActionSetting<StopConditionSetting>(it.key)
                                val duration = selectedCondition?.value as? StopConditionSetting.StopCondition.FixedTime

                                // Starts at the saved FixedTime duration or the range default, and
                                // labels each value as the number followed by units, e.g. 30 with
                                // units "s" shows "30 s".
                                add(
                                    createEntryItemSeekBar(
                                        initialValue = duration?.duration ?: default,
                                        min = min,
                                        max = max,
                                        step = step,
                                        title = null,
                                        subTitle = null,
                                        stringifier = { value: Int -> "$value $units" }
                                    ).apply {
                                        // The same custom layout as the range items built by
                                        // createSettingsRangeItem, so both seek-bar kinds look
                                        // alike.
                                        customLayoutResource = RoutinesR.layout.routines_list_item_entry_seekbar
                                        valueTextColorId = AttrUtil.getColorFromAttr(context, android.R.attr.textColorPrimary)
                                    }.also { seekbarItem ->
                                        seekbarHandler.setOnSeekbarChangedListener(seekbarItem) { value ->
                                            actionListener.onActionSettingChanged(
                                                it.key,
                                                StopConditionSetting(StopConditionSetting.StopCondition.FixedTime(value))
                                            )
                                        }
                                    })
                            }
                        }
                    }

                    // add description
                    add(
                        DescriptionItem(context.getString(R.string.mode_rule_label_record_video_subtitle))
                    )
                }
                is SirenOnAutomationSettings -> {
                    // action title
                    add(createCustomSectionItem(context.getString(R.string.af356b425a97da9d7960754cf39aed8b2)))
                    // duration
                    add(
                        createSettingsRangeItem<DurationSetting>(
                            rangeHolder = config.duration,
                            configurationKey = it.key,
                            title = R.string.a1c969ad2de4d0eaa0a2428e5786c63da
                        ).apply {
                            // Re-enables stringified output, which createSettingsRangeItem turns
                            // off, and replaces its low/medium/high labels with a duration label.
                            shouldStringifyValue = true
                            // Replaces the EntryItemSeekBarSettings(true, false) applied inside
                            // createSettingsRangeItem.
                            applySettings(EntryItemSeekBarSettings(false, false))
                            // Values up to 60 are formatted with the raw number. Larger values use
                            // a second string with value / 60 in integer division, so 90 gives "1"
                            // and 150 gives "2".
                            stringifier = EntryItemSeekBar.ValueStringifier { value: Int ->
                                if (value <= 60) {
                                    this@DefaultModeSettingsEntryItemsFactory.context.getString(
                                        R.string.a07da2cf7dc29f241afb47f85e18871b5,
                                        value.toString()
                                    )
                                } else {
                                    this@DefaultModeSettingsEntryItemsFactory.context.getString(
                                        R.string.a33d9d9f9054767abf5ac09f63cee3fc5,
                                        (value / 60).toString()
                                    )
                                }
                            }
                        })
                    // volume
                    add(
                        createSettingsRangeItem<VolumeSetting>(
                            rangeHolder = config.volume,
                            configurationKey = it.key,
                            title = R.string.a5c871a0d5df32c79eaa1d07992a4d391
                        ).apply {
                            // Volume keeps the low/medium/high labels from createSettingsRangeItem
                            // but turns stringified output back on so they are shown.
                            shouldStringifyValue = true
                        })

                    // add separator
                    add(SeparatorItem())
                }
                is LightOnAutomationSettings -> {
                    // action title
                    with(config.fixedTime) {
                        // The light block, header included, is skipped entirely when there is no
                        // fixed-time range; here the fixed-time object itself is the RangeHolder.
                        if (this != null) {
                            add(createCustomSectionItem(context.getString(R.string.light_behavior)))
                            // duration
                            add(
                                createSettingsRangeItem<DurationSetting>(
                                    rangeHolder = this,
                                    configurationKey = it.key,
                                    title = R.string.cw_info_duration,
                                    subTitle = R.string.set_how_long_your_light_will_stay_on_when_motion_or_audio_is_detected_when_recording_is_disabled
                                ).apply {
                                    shouldStringifyValue = true
                                    applySettings(EntryItemSeekBarSettings(false, false))
                                    // Unlike the siren duration, every value uses the single
                                    // raw-number string, with no conversion above 60.
                                    stringifier = EntryItemSeekBar.ValueStringifier { value: Int ->
                                        this@DefaultModeSettingsEntryItemsFactory.context.getString(
                                            R.string.a07da2cf7dc29f241afb47f85e18871b5,
                                            value.toString()
                                        )
                                    }
                                })
                        }
                    }
                }
                else -> ArloLog.d(
                    TAG,
                    "unsupported settings: $config"
                )
            }
        }
    }

    /**
     * Fakes a radio button with a drawable picked once from isSelected; nothing here changes it
     * later.
     */
    private fun createEntryItemRadio(title: Int, isSelected: Boolean): EntryItem {
        return EntryItem().apply {
            setTitle(context.getString(title))
            drawable =
                ContextCompat.getDrawable(
                    context,
                    if (isSelected) R.drawable.ic_checkcircle_icon else R.drawable.ic_radio_button_unselected
                )
        }
    }

    /**
     * Builds a seek bar for a range and reports changes as a new T. The initial value is looked up
     * in sensor settings for a SensorType key and in action settings for a DeviceActionType key;
     * any other key, a missing setting or a failed cast falls back to the range default.
     */
    private inline fun <reified T : Setting<out Int>> createSettingsRangeItem(
        rangeHolder: RangeHolder,
        configurationKey: SettingsConfigurable,
        title: Int? = null,
        subTitle: Int? = null
    ): EntryItemSeekBar {
        // Inside this block, min, max, step and default, including inside the stringifier lambda,
        // are the range holder's fields.
        with(rangeHolder) {
            return createEntryItemSeekBar(
                initialValue = when (configurationKey) {
                    is SensorType -> {
                        (getPreviousSensorSetting<T>(configurationKey) as? T)?.value
                    }
                    is DeviceActionType -> {
                        (getPreviousActionSetting<T>(configurationKey) as? T)?.value
                    }
                    else -> null
                } ?: default,
                min = min,
                max = max,
                step = step,
                title = title,
                subTitle = subTitle,
                stringifier = EntryItemSeekBar.ValueStringifier { value: Int ->
                    val average = if (max % 2 == 0) max / 2 else (max / 2) + 1
                    // The midpoint is max / 2 rounded up and ignores min: max 10 gives 5, max 7
                    // gives 4. With max 7, value 4 shows medium, 5 shows high and 3 shows low.
                    when {
                        value == average -> context.getString(R.string.system_settings_notifications_label_led_blinking_frequency_medium)
                        value > average -> context.getString(R.string.system_settings_notifications_label_led_blinking_frequency_high)
                        else -> context.getString(R.string.system_settings_notifications_label_led_blinking_frequency_low)
                    }
                }
            ).apply {
                subtitleTextColorId = AttrUtil.getResourceFromAttr(context, R.attr.routinesDescriptionTextColor)
                titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
                valueTextColorId = AttrUtil.getColorFromAttr(context, android.R.attr.textColorPrimary)
                applySettings(EntryItemSeekBarSettings(true, false))
                customLayoutResource = RoutinesR.layout.routines_list_item_entry_seekbar
                // Set to false by default; callers that want their labels shown, such as siren
                // duration and volume, set it back to true.
                shouldStringifyValue = false
            }.also { view ->
                seekbarHandler.setOnSeekbarChangedListener(view) {
                    // build a new setting of type T holding the selected value
                    when (val value = T::class.java.getConstructor(Int::class.java).newInstance(it)) {
                        is SensorSetting<*> -> {
                            actionListener.onSensorSettingChanged(configurationKey, value)
                        }
                        is ActionSetting<*> -> {
                            actionListener.onActionSettingChanged(configurationKey, value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Null title or subtitle ids pass null through to the seek bar instead of looking up a string.
     */
    private fun createEntryItemSeekBar(
        initialValue: Int,
        min: Int,
        max: Int,
        step: Int,
        title: Int? = null,
        subTitle: Int? = null,
        stringifier: EntryItemSeekBar.ValueStringifier
    ): EntryItemSeekBar {
        return EntryItemSeekBar(
            title?.let { context.getString(it) },
            subTitle?.let { context.getString(it) },
            initialValue,
            min,
            max,
            step
        ).apply {
            this.stringifier = stringifier
        }
    }

    /**
     * A section header is an EntryItem whose customView is a LinearLayout holding one styled
     * TextView, not a plain title row.
     */
    private fun createCustomSectionItem(title: String): Item {
        return EntryItem().apply {
            // LinearLayout containing a TextView
            val linearLayout = LinearLayout(context)
            createCustomTextView().apply textView@{
                // TextView Values
                text = title
                // TextView Layout Parameters
                (layoutParams as LinearLayout.LayoutParams).apply {
                    this.marginStart =
                        this@textView.context.resources.getDimension(RoutinesR.dimen.routines_container_padding)
                            .toInt()
                    this.bottomMargin =
                        this@textView.context.resources.getDimension(RoutinesR.dimen.card_padding_bottom_modes)
                            .toInt()
                    this.topMargin =
                        this@textView.context.resources.getDimension(RoutinesR.dimen.card_padding_bottom_modes)
                            .toInt()

                    // Assigning the params back through the setter makes the view apply the
                    // changed margins.
                    layoutParams = this
                }

                // Adding the TextView to the LinearLayout
                linearLayout.addView(this)
            }

            customView = linearLayout
        }
    }

    /**
     * Wrapping the context in the style theme lets the TextView pick up the title text appearance
     * without a layout file; it is sized wrap_content in both directions.
     */
    private fun createCustomTextView(): TextView {
        return TextView(
            ContextThemeWrapper(
                context,
                RoutinesR.style.Widget_Automations_Text_Title
            )
        ).apply { layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) }
    }

    /**
     * Returns the first saved setting whose runtime class is exactly T, so subclasses do not
     * match. It returns null when the sensor has no saved list or nothing matches.
     */
    private inline fun <reified T : Setting<*>> getPreviousSensorSetting(
        sensorType: SensorType
    ): Setting<*>? {
        return deviceSettings.sensorSettings[sensorType]?.firstOrNull { T::class.java == it.javaClass }
    }

    /**
     * Same exact-class lookup as getPreviousSensorSetting, but over the saved action settings
     * keyed by DeviceActionType.
     */
    private inline fun <reified T : Setting<*>> getPreviousActionSetting(
        deviceActionType: DeviceActionType
    ): Setting<*>? {
        return deviceSettings.actionsSettings[deviceActionType]?.firstOrNull { T::class.java == it.javaClass }
    }

}
