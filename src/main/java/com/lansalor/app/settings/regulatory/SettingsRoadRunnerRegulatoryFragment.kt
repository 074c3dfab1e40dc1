/*
 * Regulatory settings screen that shows the settings_road_runner_regulatory layout.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsRoadRunnerRegulatoryFragment : BaseSettingsRegulatoryFragment(
    R.layout.settings_road_runner_regulatory
)
