/*
 * Maps a floodlight behavior name to the string resource id of its display label, and falls back
 * to the constant label for null or unrecognized names.
 */
package com.lansalor.app.settings.floodlight.behavior

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.devices.capabilities.DeviceCapabilities.SpotlightAnimation

class BehaviorLocalizedTextValueAdapter : Adapter<String?, Int> {
    /**
     * Matching is against the enum names, so "pulsate" yields the pulsate label, while null or any
     * other string yields the constant label.
     */
    override fun convert(behavior: String?): Int = when (behavior) {
        SpotlightAnimation.constant.name -> R.string.settings_acc_low_light_behavior_label_constant
        SpotlightAnimation.flash.name -> R.string.settings_acc_low_light_behavior_label_flash
        SpotlightAnimation.pulsate.name -> R.string.settings_acc_low_light_behavior_label_pulsate
        else -> R.string.settings_acc_low_light_behavior_label_constant
    }
}
