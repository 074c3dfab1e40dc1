/*
 * Integer action setting; updateSetting replaces an existing VolumeSetting instead of adding
 * another.
 */
package com.lansalor.routines.domain.device.settings.actions.common

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class VolumeSetting(
    override val value: Int,
) : ActionSetting<Int>
