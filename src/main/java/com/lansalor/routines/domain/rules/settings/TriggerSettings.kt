/*
 * Shared on/off flag for trigger settings; sealing lets a when expression cover every implementer
 * exhaustively.
 */
package com.lansalor.routines.domain.rules.settings

sealed interface TriggerSettings {

    val isEnabled: Boolean
}
