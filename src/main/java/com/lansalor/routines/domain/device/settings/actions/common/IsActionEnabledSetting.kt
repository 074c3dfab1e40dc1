/*
 * Boolean action setting that BaseActionsSettingsWrapper passes by class to its isEnabled
 * delegate.
 */
package com.lansalor.routines.domain.device.settings.actions.common

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class IsActionEnabledSetting(
    override val value: Boolean,
) : ActionSetting<Boolean>
