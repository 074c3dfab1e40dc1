package com.lansalor.app.settings.floodlight.provider

import com.lansalor.commonresources.R

/**
 * UX3 keeps the low light title, since its list opens with the low light section.
 */
class UX3FloodlightUIConfigProvider : FloodlightUIConfigProvider {

    override val titleRes: Int = R.string.device_settings_label_low_light_settings

    override val resetToDefaultDurationSettingsAvailable: Boolean = false

    override val backgroundDrawableRes: Int = R.drawable.color_ui_background_drawable
}
