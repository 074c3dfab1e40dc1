/*
 * Pairs an on/off flag with the list of enabled motion Type values, and as a data class it
 * compares both when checking equality.
 */
package com.lansalor.routines.domain.rules.settings

data class MotionTriggerSettings(
    override val isEnabled: Boolean,
    val enabledTypes: List<Type>,
) : TriggerSettings {

    sealed class Type {
        object Animal : Type()
        object Other : Type()
        object Package : Type()
        object Person : Type()
        object Vehicle: Type()
    }
}
