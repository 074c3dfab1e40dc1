/*
 * Exposes the siren action's settings as typed properties over one shared list of ActionSetting
 * entries. Each property is a delegate keyed by a setting class and handed the settings list held
 * by the base wrapper, so all five properties go through that same list rather than separate
 * fields.
 */
package com.lansalor.routines.domain.device.settings.actions.siren

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting
import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate

class SirenActionSettingsWrapper(settings: List<ActionSetting<*>>) : BaseActionsSettingsWrapper(settings) {
    /**
     * Duration and volume use the non-null delegate, unlike the three properties below.
     */
    var duration by NonNullSettingDelegate(DurationSetting::class, this.settings)
    var volume by NonNullSettingDelegate(VolumeSetting::class, this.settings)

    // These settings may be missing from the list, so they are nullable
    var type by NullableSettingDelegate(SirenTypeSetting::class, this.settings)
    var strobeBrightness by NullableSettingDelegate(SirenStrobeBrightnessSetting::class, this.settings)
    var strobePattern by NullableSettingDelegate(SirenStrobePatternSetting::class, this.settings)
}
