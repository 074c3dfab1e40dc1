/*
 * Wraps a device action's list of settings and exposes an enabled flag over it. The private
 * _isEnabled property is delegated to NullableSettingDelegate, which receives the
 * IsActionEnabledSetting class and the wrapped list.
 */
package com.lansalor.routines.domain.device.settings.actions.common

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.base.BaseSettingsWrapper
import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate

open class BaseActionsSettingsWrapper(
    settings: List<ActionSetting<*>>,
) : BaseSettingsWrapper<ActionSetting<*>>(settings) {
    val actionsSettings: List<ActionSetting<*>>
        get() = settings

    private var _isEnabled: Boolean? by NullableSettingDelegate(IsActionEnabledSetting::class, this.settings)

    /**
     * A null from the delegate reads as true, so the action counts as enabled by default.
     */
    var isEnabled: Boolean
        get() = _isEnabled ?: true
        set(value) {
            _isEnabled = value
        }
}
