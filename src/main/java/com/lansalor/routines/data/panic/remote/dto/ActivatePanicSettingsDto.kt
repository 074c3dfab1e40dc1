/*
 * Siren and light flags for panic activation, both false by default.
 */
package com.lansalor.routines.data.panic.remote.dto

class ActivatePanicSettingsDto(
    val sirens: Boolean = false,
    val lights: Boolean = false,
)
