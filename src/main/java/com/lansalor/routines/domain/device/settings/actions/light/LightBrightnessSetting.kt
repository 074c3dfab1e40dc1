/*
 * Holds a light action's brightness as a plain Int setting value.
 */
package com.lansalor.routines.domain.device.settings.actions.light

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class LightBrightnessSetting(override val value: Int) : ActionSetting<Int>
