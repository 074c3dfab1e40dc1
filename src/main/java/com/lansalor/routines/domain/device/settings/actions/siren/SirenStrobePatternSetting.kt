/*
 * Wraps one of three strobe speeds, Slow, Medium or Fast, as an action setting.
 */
package com.lansalor.routines.domain.device.settings.actions.siren

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class SirenStrobePatternSetting(override val value: Pattern) : ActionSetting<SirenStrobePatternSetting.Pattern> {
    enum class Pattern {
        Slow,
        Medium,
        Fast
    }
}
