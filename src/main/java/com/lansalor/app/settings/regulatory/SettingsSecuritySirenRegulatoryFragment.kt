/*
 * Regulatory settings screen that reuses the settings_security_hub_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsSecuritySirenRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_security_hub_regulatory
)
