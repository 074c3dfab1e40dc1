/*
 * Regulatory settings screen that shows the settings_doorbell_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsDoorbellRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_doorbell_regulatory
)
