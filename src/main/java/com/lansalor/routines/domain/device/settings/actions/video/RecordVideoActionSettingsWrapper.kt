/*
 * Exposes a record-video action's stop condition and floodlight flag as properties backed by
 * delegates over the base wrapper's settings list.
 */
package com.lansalor.routines.domain.device.settings.actions.video

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper
import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate

class RecordVideoActionSettingsWrapper(
    actionsSettings: List<ActionSetting<*>>,
) : BaseActionsSettingsWrapper(
    settings = actionsSettings,
) {

    /**
     * The stop condition uses a non-null delegate, so its property type is not nullable, unlike
     * the floodlight flag.
     */
    private val stopConditionDelegate: NonNullSettingDelegate<StopConditionSetting.StopCondition, ActionSetting<*>> =
        NonNullSettingDelegate(
            settingClazz = StopConditionSetting::class,
            settings = settings,
        )

    /**
     * Unqualified settings resolves to the inherited property, since the constructor parameter is
     * named actionsSettings.
     */
    private val isFloodlightEnabledDelegate: NullableSettingDelegate<Boolean, ActionSetting<*>> =
        NullableSettingDelegate(
            settingClazz = IsFloodlightEnabledSetting::class,
            settings = settings,
        )

    var stopCondition: StopConditionSetting.StopCondition by stopConditionDelegate

    var isFloodlightEnabled: Boolean? by isFloodlightEnabledDelegate
}
