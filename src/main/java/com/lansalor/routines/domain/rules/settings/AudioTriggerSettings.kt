/*
 * Holds whether an audio trigger is on and which sound types may fire it.
 */
package com.lansalor.routines.domain.rules.settings

data class AudioTriggerSettings(
    override val isEnabled: Boolean,
    val enabledTypes: List<Type>,
) : TriggerSettings {

    sealed class Type {
        object Other : Type()
        object SmokeCo : Type()
    }
}
