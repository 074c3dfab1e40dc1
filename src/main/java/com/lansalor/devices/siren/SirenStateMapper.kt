/*
 * Converts siren states to and from the lowercase strings "on" and "off", so both enum values
 * round-trip.
 */
package com.lansalor.devices.siren

import com.lansalor.base.function.BaseTwoWayMapper

class SirenStateMapper : BaseTwoWayMapper<SirenState, String> {
    override fun map(entity: SirenState): String {
        return when (entity) {
            SirenState.on -> "on"
            SirenState.off -> "off"
        }
    }

    /**
     * Any other string, including a different case, throws IllegalStateException.
     */
    override fun mapInverse(entity: String): SirenState {
        return when (entity) {
            "on" -> SirenState.on
            "off" -> SirenState.off
            else -> error("Unsupported siren state")
        }
    }
}
