/*
 * Builds a three-position seekbar entry for a light's flash speed, labelled Slow, Medium and Fast,
 * inside an automation's settings screen. create first looks for a pending LightFlashSpeedSetting
 * change for the given configuration key, then falls back to the device's default flash speed,
 * then to Medium. map turns a Speed into a seekbar position and mapInverse turns it back. When the
 * user moves the bar, the new position becomes a fresh LightFlashSpeedSetting that is reported
 * through the action listener under the same configuration key.
 */
package com.lansalor.routines.ui.device.factory

import android.content.Context
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting.Speed
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItemSeekBar

class LightOnAutomationSirenFlashFactory {

    fun create(
        configurationKey: SettingsConfigurable,
        lightOnAutomationSettings: LightOnAutomationSettings,
        changeDeviceSettings: List<ChangeDeviceAutomationSettingsAction.Change>,
        seekbarHandler: EntryAdapterItemSeekbarHandler,
        actionListener: AdjustableDeviceSettingsActionListener,
        context: Context
    ): EntryItemSeekBar {

        // A change matches only if it has the same configuration key and its setting's runtime
        // class is exactly LightFlashSpeedSetting, so subclasses are skipped; if several match,
        // the first one wins.
        val selectedFlashSpeedSetting = changeDeviceSettings.firstOrNull {
            (it.configurationKey == configurationKey)
                    && (LightFlashSpeedSetting::class.java == it.setting::class.java)
        }?.setting as? LightFlashSpeedSetting
        // If there is no matching change or its value is null, the default is used; for example, a
        // device default of Fast gives position 2, and no default gives Medium, position 1.
        val selectedFlashSpeed = selectedFlashSpeedSetting?.value?.let { map(it) } ?: run {
            ArloLog.d(TAG, "Check for potential flash speed misconfiguration, setting to default speed")
            lightOnAutomationSettings.flash?.default?.let { map(it) } ?: map(Speed.Medium)
        }


        // The range 0..2 with step 1 gives exactly three positions, which must stay in line with
        // the map and mapInverse constants.
        val entryItemFlashSeekbar = EntryItemSeekBar(
            context.getString(R.string.cw_flash),
            null,
            selectedFlashSpeed,
            SIREN_FLASH_SLOW_VALUE,
            SIREN_FLASH_FAST_VALUE,
            SIREN_FLASH_STEP,
        )

        // Position 0 shows Slow and 1 shows Medium; any other position shows Fast.
        entryItemFlashSeekbar.stringifier = EntryItemSeekBar.ValueStringifier { seek ->
            when (seek) {
                SIREN_FLASH_SLOW_VALUE ->
                    context.getString(R.string.cw_Slow)
                SIREN_FLASH_MEDIUM_VALUE -> context.getString(R.string.system_settings_notifications_label_led_blinking_frequency_medium)
                else ->
                    context.getString(R.string.cw_Fast)
            }
        }

        entryItemFlashSeekbar.isShowValue = false
        seekbarHandler.setOnSeekbarChangedListener(entryItemFlashSeekbar) {
                seek ->
            val setting = mapInverse(seek).let {
                // The setting is built by reflection, so LightFlashSpeedSetting needs a public
                // constructor that takes one Speed; for example, position 2 becomes
                // LightFlashSpeedSetting(Speed.Fast).
                LightFlashSpeedSetting::class.java.getConstructor(LightFlashSpeedSetting.Speed::class.java).newInstance(it)
            }
            actionListener.onSettingChanged(configurationKey, setting)
        }

        return entryItemFlashSeekbar
    }

    companion object {
        /**
         * These positions are shared by the seekbar bounds, the stringifier and both mapping
         * functions.
         */
        private const val SIREN_FLASH_SLOW_VALUE = 0
        private const val SIREN_FLASH_MEDIUM_VALUE = 1
        private const val SIREN_FLASH_FAST_VALUE = 2
        private const val SIREN_FLASH_STEP = 1
    }

    /**
     * Turns a Speed into a seekbar position; any Speed other than Slow, Medium or Fast throws, and
     * so does create when it seeds the bar with such a value.
     */
    fun map(entity: Speed): Int {
        return when (entity) {
            Speed.Slow -> SIREN_FLASH_SLOW_VALUE
            Speed.Medium -> SIREN_FLASH_MEDIUM_VALUE
            Speed.Fast -> SIREN_FLASH_FAST_VALUE
            else -> {
                throw IllegalStateException("Unsupported flash speed for Maple siren.")
            }
        }
    }

    /**
     * The inverse of map; a position outside 0..2 throws instead of being clamped.
     */
    fun mapInverse(entity: Int): Speed {
        return when (entity) {
            SIREN_FLASH_SLOW_VALUE -> Speed.Slow
            SIREN_FLASH_MEDIUM_VALUE -> Speed.Medium
            SIREN_FLASH_FAST_VALUE -> Speed.Fast
            else -> {
                throw IllegalStateException("Unsupported flash speed for Maple siren.")
            }
        }
    }
}
