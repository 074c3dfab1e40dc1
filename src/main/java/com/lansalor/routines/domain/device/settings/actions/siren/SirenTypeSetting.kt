/*
 * Holds the siren action's mode, Siren, Strobe or Both, as an enum-valued action setting.
 */
package com.lansalor.routines.domain.device.settings.actions.siren

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class SirenTypeSetting(override val value: Type) : ActionSetting<SirenTypeSetting.Type> {
    enum class Type {
        Siren,
        Strobe,
        Both
    }
}
