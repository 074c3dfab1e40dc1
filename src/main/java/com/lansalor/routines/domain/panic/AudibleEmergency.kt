/*
 * Audible emergency state is either active with a type or inactive, and the sealed class lets
 * matches be exhaustive.
 */
package com.lansalor.routines.domain.panic

sealed class AudibleEmergency {

    data class Active(val type: AudibleEmergencyType) : AudibleEmergency()

    object Inactive : AudibleEmergency()
}
