/*
 * Turns a spotlight animation value into a display label using the given Context's string
 * resources, so Adapter callers get text for the low-light behavior setting.
 */
package com.lansalor.app.settings.lowlight

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.devices.capabilities.DeviceCapabilities

class SettingsSpotlightAnimationToStringAdapter(
    val context: Context
) : Adapter<DeviceCapabilities.SpotlightAnimation, String> {

    override fun convert(input: DeviceCapabilities.SpotlightAnimation): String {
        // Only constant, flash and pulsate have string resources; any other animation value is
        // shown as its raw enum name instead of a localized label.
        return when(input) {
            DeviceCapabilities.SpotlightAnimation.constant -> context.getString(R.string.settings_acc_low_light_behavior_label_constant)
            DeviceCapabilities.SpotlightAnimation.flash -> context.getString(R.string.settings_acc_low_light_behavior_label_flash)
            DeviceCapabilities.SpotlightAnimation.pulsate -> context.getString(R.string.settings_acc_low_light_behavior_label_pulsate)
            else -> input.name
        }
    }
}
