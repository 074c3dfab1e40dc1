package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

/**
 * Static regulatory screen; all its text comes from the phoenix layout.
 */
class SettingsPhoenixRegulatoryFragment: BaseSettingsRegulatoryFragment(
    R.layout.settings_devices_info_phoenix_regulatory
)
