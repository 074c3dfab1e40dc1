/*
 * Holds the siren strobe brightness as an Int action setting value.
 */
package com.lansalor.routines.domain.device.settings.actions.siren

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class SirenStrobeBrightnessSetting(override val value: Int) : ActionSetting<Int>
