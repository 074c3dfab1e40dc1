/*
 * Builds the list rows of the sensor settings screens from string resources. These are switch rows
 * for detection and notifications, radio rows for the brightness alerts, section headers, and the
 * temperature trigger rows. Each call returns a new row with no listener attached, so the caller
 * wires up clicks and state. The high and low temperature triggers each map to their own title but
 * share one custom layout.
 */
package com.lansalor.app.settings.sensor.creation

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import com.lansalor.app.R
import com.lansalor.app.databinding.ListItemAmbientTempProfileSettingsBinding
import com.lansalor.app.settings.sensor.temperature.domain.model.SettingsSensorAmbientTemperatureTrigger
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.SectionItem

/**
 * Rows of the sensor settings screens (a sensor, or a hub's built-in sensors). The device is kept
 * for the screens that need it; the rows themselves only depend on the texts.
 */
class SettingsSensorSettingsItemCreator(
    private val device: ArloSmartDevice,
    private val context: Context
) {

    /**
     * Resolves text with the constructor's context. createTriggerItem calls it through the
     * qualified this because its own context parameter hides the field.
     */
    private fun getString(resId: Int): String = context.getString(resId)

    fun createEnableSwitchItem(): EntryItemSwitch =
        EntryItemSwitch(getString(R.string.maple_sensor_settings_profile_enable_detection_title))

    fun createNotificationsItem(): EntryItemSwitch =
        EntryItemSwitch(getString(R.string.sensor_chart_edit_sensor_settings_label_notifications))

    fun createLightBrightNotificationItem(): EntryItemRadio =
        EntryItemRadio(getString(R.string.maple_sensor_settings_profile_brightness_increase), null)

    fun createLightDarkNotificationItem(): EntryItemRadio =
        EntryItemRadio(getString(R.string.maple_sensor_settings_profile_brightness_decrease), null)

    /**
     * Takes the description text as given, unlike the other headers, which read a string resource.
     */
    fun createDetectionDescriptionItem(description: String): SectionItem =
        SectionItem(description).apply {
            typeface = Typeface.DEFAULT_BOLD
            isCentered = true
        }

    fun createAdditionalSettingsHeaderItem(): SectionItem =
        SectionItem(getString(R.string.maple_sensor_settings_profile_additional_settings_title)).apply {
            // Sets the plain typeface explicitly, while the trigger header keeps SectionItem's
            // default.
            typeface = Typeface.DEFAULT
        }

    fun createTriggerHeaderItem(): SectionItem =
        SectionItem(getString(R.string.label_when))

    /**
     * The temperature rows carry their title only in the inflated custom view.
     */
    fun createTriggerItem(
        trigger: SettingsSensorAmbientTemperatureTrigger,
        context: Context
    ): EntryItem {
        // This when is used as a value with no else branch, so a new trigger type will not compile
        // until it is given a title here.
        val title = when (trigger) {
            SettingsSensorAmbientTemperatureTrigger.TempHigh -> R.string.maple_sensor_settings_profile_high_temp
            SettingsSensorAmbientTemperatureTrigger.TempLow -> R.string.maple_sensor_settings_profile_low_temp
        }
        return EntryItem().apply {
            // Inflates from the context passed as an argument, not the constructor's, and with no
            // parent view.
            customView = ListItemAmbientTempProfileSettingsBinding.inflate(LayoutInflater.from(context)).apply {
                listItemEntryTitle.text = this@SettingsSensorSettingsItemCreator.getString(title)
            }.root
            drawableId = R.drawable.ic_wip
        }
    }
}
