/*
 * Video doorbell regulatory screen that fills its model, FCC and IC labels from video doorbell
 * strings.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsVideoDoorbellRegulatoryFragment : SettingsRegulatoryFragment(
    R.layout.settings_video_doorbell_regulatory,
    R.string.video_doorbell_model_id,
    R.string.settings_vd_elabel_fcc_id,
    R.string.settings_vd_elabel_ic
)
