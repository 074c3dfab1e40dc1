/*
 * Converts between service type strings and DirectDispatchType in both directions. For the three
 * supported strings, convertBack(convert(s)) returns s.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType

class DirectDispatchAlarmTypeJsonStringConverter {

    /**
     * Unknown strings, lowercase ones included, throw IllegalStateException.
     */
    fun convert(jsonString: String): DirectDispatchType = when (jsonString) {
        MEDICAL -> DirectDispatchType.MEDICAL
        FIRE -> DirectDispatchType.FIRE
        POLICE -> DirectDispatchType.POLICE
        else -> throw IllegalStateException("Unsupported type string: '$jsonString'")
    }

    /**
     * With no else branch, this when must cover every DirectDispatchType value, so a new value
     * fails to compile here until it is mapped.
     */
    fun convertBack(value: DirectDispatchType): String = when (value) {
        DirectDispatchType.MEDICAL -> MEDICAL
        DirectDispatchType.FIRE -> FIRE
        DirectDispatchType.POLICE -> POLICE
    }

    companion object {
        private const val FIRE = "FIRE"
        private const val MEDICAL = "MEDICAL"
        private const val POLICE = "POLICE"
    }
}
