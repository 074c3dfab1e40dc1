/*
 * Converts between mode-type strings used by the remote API and ModeType values, in both
 * directions.
 */
package com.lansalor.routines.data.modes.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.modes.ModeType

import java.util.Locale

class ModeTypeMapper :
    BaseTwoWayMapper<String, ModeType> {

    /**
     * Matching ignores case, so "armAway" and "ARMAWAY" both give ArmAway; any other text throws
     * IllegalArgumentException.
     */
    override fun map(entity: String): ModeType =
        when (entity.lowercase(Locale.ROOT)) {
            "standby" -> ModeType.Standby
            "armaway" -> ModeType.ArmAway
            "armhome" -> ModeType.ArmHome
            else -> throw IllegalArgumentException("Unexpected entity - $entity")
        }

    /**
     * Produces the camel-case forms, and map accepts each of them back.
     */
    override fun mapInverse(entity: ModeType): String =
        when (entity) {
            ModeType.ArmHome -> "armHome"
            ModeType.ArmAway -> "armAway"
            ModeType.Standby -> "standby"
        }
}
