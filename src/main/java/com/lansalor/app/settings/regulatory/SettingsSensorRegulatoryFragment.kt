/*
 * Regulatory settings screen that shows the settings_sensor_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsSensorRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_sensor_regulatory
)
