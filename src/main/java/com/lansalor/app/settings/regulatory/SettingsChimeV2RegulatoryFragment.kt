/*
 * Regulatory settings screen that shows the settings_lyrebird_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsChimeV2RegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_lyrebird_regulatory
)
