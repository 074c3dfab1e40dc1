/*
 * Gives a light action typed properties for duration, flash speed, brightness and color mode, each
 * backed by a NonNullSettingDelegate keyed by its setting class over one shared settings list.
 */
package com.lansalor.routines.domain.device.settings.actions.light

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate

class LightActionSettingsWrapper(settings: List<ActionSetting<*>>) :
    BaseActionsSettingsWrapper(settings) {

    /**
     * this.settings is the base wrapper's property, not the constructor parameter, and all four
     * delegates are handed that same list.
     */
    var duration by NonNullSettingDelegate(DurationSetting::class, this.settings)
    var flash by NonNullSettingDelegate(LightFlashSpeedSetting::class, this.settings)
    var brightness by NonNullSettingDelegate(LightBrightnessSetting::class, this.settings)
    var colorMode by NonNullSettingDelegate(LightColorModeSetting::class, this.settings)
}
