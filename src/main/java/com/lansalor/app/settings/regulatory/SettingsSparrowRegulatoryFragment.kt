/*
 * Regulatory settings screen that shows the settings_sparrow_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsSparrowRegulatoryFragment: BaseSettingsRegulatoryFragment(
    R.layout.settings_sparrow_regulatory
)
