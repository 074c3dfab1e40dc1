/*
 * Builds the list rows for a sensor profile settings screen: section headers, an enable switch,
 * one row per automation trigger, a notify action row and an add-action row. Each method returns a
 * new, fully configured item and keeps no state between calls. Labels are resolved through the
 * inherited getString. createTriggerItem chooses the row kind from the trigger variant: an icon
 * row, a seek bar built from the trigger's range, or an inflated custom view for temperature
 * limits. Callers decide which items appear and in what order.
 */
package com.lansalor.app.settings.sensor.profile

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.databinding.ListItemAmbientTempProfileSettingsBinding
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.device.itemcreator.SettingsDeviceModuleItemCreator
import com.lansalor.ui.utils.AttrUtil

/**
 * Holds no fields of its own; the module and context go only to the base class.
 */
class SettingsSensorProfileItemCreator(module: SensorModule, context: Context) :
    SettingsDeviceModuleItemCreator<SensorModule>(module, context) {
    /**
     * The row text is always the same string resource, whatever name is passed; name only becomes
     * the title.
     */
    fun createProfileSettingsItem(name: String): EntryItem =
        EntryItem(name).apply {
            setText(getString(R.string.system_settings_device_settings_sd_status_enabled))
            isEnabled = true
            isArrowVisible = true
        }

    /**
     * Uses the regular typeface and is centred, which sets it apart from the bold detection
     * description below.
     */
    fun createDescriptionHeaderItem(description: String): SectionItem =
        SectionItem(description).apply {
            typeface = Typeface.DEFAULT
            isCentered = true
        }

    fun createEnableSwitchItem(): EntryItemSwitch =
        EntryItemSwitch(getString(R.string.maple_sensor_settings_profile_enable_detection_title))

    /**
     * Same as the description header except for the bold typeface, so the two can be told apart
     * when stacked.
     */
    fun createDetectionDescriptionItem(description: String): SectionItem =
        SectionItem(description).apply {
            typeface = Typeface.DEFAULT_BOLD
            isCentered = true
        }

    /**
     * Unlike the description items, this header is not centred.
     */
    fun createAdditionalSettingsHeaderItem(): SectionItem =
        SectionItem(getString(R.string.maple_sensor_settings_profile_additional_settings_title)).apply {
            typeface = Typeface.DEFAULT
        }

    fun createTriggerHeaderItem(): SectionItem =
        SectionItem(getString(R.string.label_when))

    fun createActionHeaderItem(): SectionItem =
        SectionItem(getString(R.string.maple_sensor_settings_profile_action_header))

    /**
     * The when is used as a value and has no else branch, so a new trigger variant will not
     * compile until a branch is added here.
     */
    fun createTriggerItem(
        trigger: SettingsSensorAutomationTrigger,
        context: Context
    ): EntryItem =
        when (trigger) {
            // Object variants are matched by equality; only the range-carrying variants need an is
            // check, which smart-casts trigger so trigger.range is reachable.
            SettingsSensorAutomationTrigger.AccessClose ->
                EntryItem(getString(R.string.maple_sensor_settings_profile_access_close)).apply {
                    drawableId = R.drawable.ic_wip
                }
            SettingsSensorAutomationTrigger.AccessOpen ->
                EntryItem(getString(R.string.maple_sensor_settings_profile_access_open)).apply {
                    drawableId = R.drawable.ic_wip
                }
            is SettingsSensorAutomationTrigger.DarkToBright -> {
                // The seek bar starts at the range's default and moves in step increments between
                // min and max. For example, min 0, max 100, step 10 and default 50 give eleven
                // stops with the thumb in the middle.
                EntryItemSeekBar(
                    getString(R.string.maple_sensor_settings_profile_brightness_increase),
                    getString(R.string.maple_sensor_settings_profile_ambient_light_brightness_increase_subtitle),
                    trigger.range.default,
                    trigger.range.min,
                    trigger.range.max,
                    trigger.range.step
                ).apply {
                    // The labelled this pins getString to the creator, not to the settings object
                    // that is the apply receiver.
                    applySettings(EntryItemSeekBarSettings(false, false).apply {
                        leftLabel = this@SettingsSensorProfileItemCreator.getString(R.string.cw_Dark)
                        rightLabel = this@SettingsSensorProfileItemCreator.getString(R.string.cw_Bright)
                    })
                }
            }
            is SettingsSensorAutomationTrigger.BrightToDark -> {
                // The end labels match the DarkToBright bar, so both brightness bars show dark on
                // the left and bright on the right.
                EntryItemSeekBar(
                    getString(R.string.maple_sensor_settings_profile_brightness_decrease),
                    getString(R.string.maple_sensor_settings_profile_ambient_light_brightness_decrease_subtitle),
                    trigger.range.default,
                    trigger.range.min,
                    trigger.range.max,
                    trigger.range.step
                ).apply {
                    applySettings(EntryItemSeekBarSettings(false, false).apply {
                        leftLabel = this@SettingsSensorProfileItemCreator.getString(R.string.cw_Dark)
                        rightLabel = this@SettingsSensorProfileItemCreator.getString(R.string.cw_Bright)
                    })
                }
            }
            SettingsSensorAutomationTrigger.CoAlarm ->
                EntryItem(getString(R.string.maple_sensor_settings_profile_co_alarm)).apply {
                    drawableId = R.drawable.ic_wip
                }
            SettingsSensorAutomationTrigger.Motion ->
                EntryItem(getString(R.string.common_word_motion)).apply {
                    drawableId = R.drawable.ic_wip
                }
            SettingsSensorAutomationTrigger.SmokeAlarm ->
                EntryItem(getString(R.string.maple_sensor_settings_profile_smoke_alarm)).apply {
                    drawableId = R.drawable.ic_wip
                }
            SettingsSensorAutomationTrigger.Tamper ->
                EntryItem(getString(R.string.maple_sensor_settings_profile_tamper)).apply {
                    drawableId = R.drawable.ic_wip
                }
            SettingsSensorAutomationTrigger.TempHigh -> {
                // No title is passed to EntryItem; the visible title comes only from the inflated
                // custom view.
                EntryItem().apply {
                    // Inflated with no parent, so the root's XML layout params are not applied
                    // until the list attaches the view; the context parameter is used here, not
                    // the constructor's.
                    customView = ListItemAmbientTempProfileSettingsBinding.inflate(LayoutInflater.from(context)).apply {
                        listItemEntryTitle.text = this@SettingsSensorProfileItemCreator.getString(R.string.maple_sensor_settings_profile_high_temp)
                    }.root
                    drawableId = R.drawable.ic_wip
                }
            }
            SettingsSensorAutomationTrigger.TempLow -> {
                EntryItem().apply {
                    customView = ListItemAmbientTempProfileSettingsBinding.inflate(LayoutInflater.from(context)).apply {
                        listItemEntryTitle.text = this@SettingsSensorProfileItemCreator.getString(R.string.maple_sensor_settings_profile_low_temp)
                    }.root
                    drawableId = R.drawable.ic_wip
                }
            }
            SettingsSensorAutomationTrigger.WaterPresence ->
                EntryItem(getString(R.string.aed7865618adddcfbebbc150ce276f2eb)).apply {
                    drawableId = R.drawable.ic_wip
                }
        }

    fun createActionDeviceItem(action: SettingsSensorAutomationAction.DeviceAction): EntryItem {
        TODO("Add implementation once UX ready")
    }

    fun createNotifyActionItem(type: String, context: Context): EntryItem =
        EntryItem(getString(R.string.maple_sensor_settings_profile_notify), type).apply {
            isEditable = true
            setEditIconResourceId(R.drawable.ic_options_ui_color_icon_horizontal)
            // requireNotNull throws if the drawable cannot be loaded. mutate keeps the tint from
            // spreading to other users of the same drawable resource.
            drawable = requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_wip)).mutate()
                .apply { setTint(AttrUtil.getColorFromAttr(context, R.attr.uiColorIcon)) }
        }

    fun createAddActionItem(onClick: () -> Unit): EntryItem =
        EntryItem(getString(R.string.maple_sensor_settings_profile_add_action), null).apply {
            // The lambda wraps onClick, so the caller's handler runs on each row click.
            setOnItemClickAction { onClick() }
        }
}
