package com.lansalor.app.settings.lowlight.ui4.factory

import android.content.Context
import com.lansalor.app.settings.lowlight.ui4.SettingsNightVisionActionHandler
import com.lansalor.app.settings.lowlight.ui4.model.NightVisionAdapterItemAction
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item

/**
 * Night vision on/off, then, while it is on, the colour scheme, and the light sensitivity when
 * the camera's floodlight reports a range for it. Each item's change is published through the
 * action handler.
 */
internal class UI4NightVisionEntryItemFactory(
    private val itemActionHandler: SettingsNightVisionActionHandler
) : NightVisionEntryItemFactory {

    override fun create(context: Context, cameraInfo: CameraInfo): List<Item> {
        // The list is rebuilt as a whole, so the registrations of the previous items are dropped.
        itemActionHandler.reset()
        val items = mutableListOf<Item>()
        val properties = cameraInfo.propertiesData

        val isNightVisionEnabled = properties.nightVisionModeBoolean
        EntryItemSwitch(context.getString(R.string.camera_settings_label_night_vision)).also {
            it.isSwitchOn = isNightVisionEnabled
            itemActionHandler.setOnCheckSwitchedListener(it) { isOn ->
                NightVisionAdapterItemAction.NightVisionModeSwitched(isOn)
            }
            items.add(it)
        }

        if (isNightVisionEnabled) {
            EntryItemSwitch(context.getString(R.string.cw_color)).also {
                it.isSwitchOn = DeviceCapabilities.SpotlightStreaming.color.name == properties.spotlightStreaming
                itemActionHandler.setOnCheckSwitchedListener(it) { isOn ->
                    NightVisionAdapterItemAction.ColorSchemeSwitched(isOn)
                }
                items.add(it)
            }
        }

        cameraInfo.getDeviceCapabilities()?.floodlight?.alsSensitivity?.let { range ->
            EntryItemSeekBar(
                context.getString(R.string.lights_setting_info_adjust_ambient_light),
                null,
                cameraInfo.floodlight.alsSensitivity,
                range.min,
                range.max
            ).also {
                itemActionHandler.setOnSeekbarChangedListener(it) { value ->
                    NightVisionAdapterItemAction.LightSensitivityChanged(value)
                }
                items.add(it)
            }
        }
        return items
    }
}
