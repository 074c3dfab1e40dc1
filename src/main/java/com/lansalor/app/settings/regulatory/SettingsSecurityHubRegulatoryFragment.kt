/*
 * Regulatory settings screen that shows the settings_security_hub_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsSecurityHubRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_security_hub_regulatory
)
