package com.lansalor.app.settings.doorbell

import com.lansalor.app.R

/**
 * Settings Video doorbell Regulatory Fragment
 */
class SettingsVideoDoorbellRegulatoryFragment :
    BaseSettingsDoorbellRegulatoryFragment(R.layout.settings_video_doorbell_regulatory) {

}
