/*
 * Regulatory settings screen that shows the settings_cuckoo_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsCuckooRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_cuckoo_regulatory
)
