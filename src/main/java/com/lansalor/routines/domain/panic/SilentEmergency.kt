/*
 * Silent emergency status: inactive, or active carrying its type.
 */
package com.lansalor.routines.domain.panic

sealed class SilentEmergency {
    object Inactive : SilentEmergency()
    data class Active(val type: SilentEmergencyType) : SilentEmergency()
}
