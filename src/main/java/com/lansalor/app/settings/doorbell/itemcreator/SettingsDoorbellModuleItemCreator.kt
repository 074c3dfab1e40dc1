/*
 * Builds the EntryItem rows of the doorbell module's settings list from string resources and the
 * module's state. Most factories return a fresh row with an arrow and a click action that calls
 * one router method, so taps reach router only through these lambdas. A few rows leave the click
 * to the caller, and some have no click action at all. createPairedChimeDevices reads the chime
 * group kept on the parent base station and resolves each chime id through DeviceUtils.
 */
package com.lansalor.app.settings.doorbell.itemcreator

import android.content.Context
import android.view.View

import com.lansalor.app.settings.device.itemcreator.SettingsDeviceModuleItemCreator
import com.lansalor.app.settings.doorbell.router.SettingsDoorbellModuleRouter
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.ui.entryadapter.EntryItem

/**
 * Builds the doorbell module's settings rows. Rows that open a doorbell screen get their click
 * action here, sending taps to router.
 */
class SettingsDoorbellModuleItemCreator(
    module: DoorbellModule,
    context: Context,
    val router: SettingsDoorbellModuleRouter
) : SettingsDeviceModuleItemCreator<DoorbellModule>(module, context) {

    /**
     * This row has the same title and router target as createChimeItem, but it also applies a text
     * color.
     */
    fun createMelodyItem(textColorId: Int) = EntryItem(getString(R.string.device_settings_label_chime_melody), null).apply {
        isArrowVisible = true
        setTextColorId(textColorId)
        setOnItemClickAction { router.toMelodySettings() }
    }

    /**
     * Placeholder shown while the melodies are fetched: disabled, without arrow or action.
     */
    fun createMelodyItemFetching(textColorId: Int) = EntryItem(getString(R.string.device_settings_label_chime_melody), null).apply {
        // The status text takes the place of the value while melodies load. No click action is
        // set, so this row routes nowhere.
        text = getString(R.string.status_getting_information)
        isArrowVisible = false
        isEnabled = false
        setTextColorId(textColorId)
    }

    fun createDoorbellSilentModeItem() = EntryItem(getString(R.string.turnOffSilentModeLabel), null).apply {
        isArrowVisible = true
        setOnItemClickAction { router.toSilentModeSettings() }
    }

    fun createDoorbellLEDItem() = EntryItem(getString(R.string.settings_led), null).apply {
        isArrowVisible = true
        setOnItemClickAction { router.toLEDSettings() }
    }

    /**
     * The indicator LED row is the same row as the doorbell LED row, so it also opens
     * router.toLEDSettings.
     */
    fun createIndicatorLEDItem() = createDoorbellLEDItem()

    fun createTraditionalChimeItem(textColorId: Int, traditionalChime: Boolean) =
        EntryItem(getString(R.string.chime_device_settings_traditional_chime), null).apply {
            // Only the On/Off label depends on traditionalChime. The row opens toTraditionalChime
            // in both states.
            text = getString(if (traditionalChime) R.string.status_label_on else R.string.status_label_off)
            isArrowVisible = true
            setTextColorId(textColorId)
            setOnItemClickAction { router.toTraditionalChime() }
        }

    fun createQRMLanguageItem() = EntryItem(getString(R.string.emergency_response_language), null).apply {
        isArrowVisible = true
        setOnItemClickAction { router.toQRMLanguageSettings() }
    }

    fun createCallSettingsItem() = EntryItem(getString(R.string.chime_device_settings_label_doorbell_call), null).apply {
        isArrowVisible = true
        setOnItemClickAction { router.toCallSettings() }
    }

    fun createChimeItem() = EntryItem(getString(R.string.device_settings_label_chime_melody), null).apply {
        isArrowVisible = true
        setOnItemClickAction { router.toMelodySettings() }
    }

    fun createHelpItem() = EntryItem(getString(R.string.help_label_support), null).apply {
        isArrowVisible = true
        setOnItemClickAction { router.toHelp() }
    }

    /**
     * The caller sets the click action.
     */
    fun createAudioItem() = EntryItem(getString(R.string.settings_doorbell_category_device_audio), null).apply {
        isArrowVisible = true
    }

    /**
     * Shows the given battery view; not clickable.
     */
    fun createBatteryItem(doorbellModule: DoorbellModule, batteryView: View?) =
        EntryItem(getString(R.string.system_settings_camera_label_battery), null).apply {
            isEnabled = true
            isArrowVisible = false
            view = batteryView
        }

    /**
     * Text is the parent's name; the caller handles the click.
     */
    fun createConnectedToItem() = EntryItem(getString(R.string.chime_device_settings_connected_to), null).apply {
        isEnabled = true
        isArrowVisible = true
        // When the module has no parent, the text stays unset and the row shows only its title.
        module.parent?.let { text = it.deviceName }
    }

    /**
     * One row per chime paired with this doorbell on its parent base station. Chime ids that no
     * longer resolve to a device get no row.
     */
    fun createPairedChimeDevices(): List<EntryItem> {
        // If any step is missing (no parent base station, no device id, or no chime group for this
        // doorbell), the method returns an empty list instead of failing.
        val baseStation = module.parentBasestation ?: return emptyList()
        val deviceId = module.deviceId ?: return emptyList()
        val chimeIds = DoorbellChimesGroup.getGroupByDoorbell(baseStation, deviceId)?.chimes ?: return emptyList()
        // mapNotNull drops the ids DeviceUtils cannot resolve to a ChimeInfo. For example, with
        // ids [a, b, c] and b unknown, only two rows are built, kept in group order.
        return chimeIds.mapNotNull { chimeId ->
            DeviceUtils.getInstance().getDeviceByDeviceId(chimeId, ChimeInfo::class.java)
        }.map { chime ->
            EntryItem(chime.deviceName, null).apply {
                isArrowVisible = true
                // The ChimeInfo is kept on the row itself, next to the click action that also
                // captures it.
                itemObject = chime
                // Each lambda captures module and its own chime, so every row routes to its own
                // paired chime.
                setOnItemClickAction { router.toPairedChimeDevice(module, chime) }
            }
        }
    }

    /**
     * This row uses the one-argument EntryItem constructor and sets titleTextColorId instead of
     * calling setTextColorId. It shows no arrow but still routes to router.toAddChime.
     */
    fun createAddChimeitem(textColorId: Int) = EntryItem(getString(R.string.chime_settings_button_add_new_chime)).apply {
        isArrowVisible = false
        titleTextColorId = textColorId
        setOnItemClickAction { router.toAddChime() }
    }
}
