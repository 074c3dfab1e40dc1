/*
 * Wire-free video doorbell screen that shares the video doorbell layout but supplies its own
 * model, FCC and IC strings.
 */
package com.lansalor.app.settings.regulatory

import com.lansalor.app.R

class SettingsVideoDoorbellWireFreeRegulatoryFragment : SettingsRegulatoryFragment(
    R.layout.settings_video_doorbell_regulatory,
    R.string.video_doorbell_wire_free_model_id,
    R.string.settings_vdwf_elabel_fcc_id,
    R.string.settings_vdwf_elabel_ic
)
