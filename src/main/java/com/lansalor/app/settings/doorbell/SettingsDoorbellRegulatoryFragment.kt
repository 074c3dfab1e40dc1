package com.lansalor.app.settings.doorbell

import com.lansalor.app.R

/**
 * Settings Doorbell Regulatory Fragment
 */
class SettingsDoorbellRegulatoryFragment :
    BaseSettingsDoorbellRegulatoryFragment(R.layout.settings_doorbell_regulatory) {

}
