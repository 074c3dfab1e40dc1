/*
 * Regulatory settings screen that shows the settings_kingfisher_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsKingfisherRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_kingfisher_regulatory
)
