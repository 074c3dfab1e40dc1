/*
 * Converts service type strings to emergency response types and back. Only the three exact
 * uppercase names are accepted, and any other string throws IllegalStateException.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType

class EmergencyResponseAlarmTypeJsonStringConverter {

    fun convert(jsonString: String) = when (jsonString) {
        POLICE -> EmergencyResponseType.POLICE
        FIRE -> EmergencyResponseType.FIRE
        MEDICAL -> EmergencyResponseType.MEDICAL
        else -> error("Unsupported type string: '$jsonString'")
    }

    /**
     * This when has no else branch, so adding an enum value fails to compile until it is mapped
     * here.
     */
    fun convertBack(value: EmergencyResponseType) = when (value) {
        EmergencyResponseType.POLICE -> POLICE
        EmergencyResponseType.FIRE -> FIRE
        EmergencyResponseType.MEDICAL -> MEDICAL
    }

    companion object {
        private const val POLICE = "POLICE"
        private const val FIRE = "FIRE"
        private const val MEDICAL = "MEDICAL"
    }
}
