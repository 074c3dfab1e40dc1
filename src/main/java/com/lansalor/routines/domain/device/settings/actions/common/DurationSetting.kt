/*
 * Integer action setting; updateSetting replaces an existing DurationSetting instead of adding
 * another.
 */
package com.lansalor.routines.domain.device.settings.actions.common

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class DurationSetting(
    override val value: Int,
) : ActionSetting<Int>
