package com.lansalor.emergencyaccess.domain.alarm.dispatch.model

/**
 * Each constant names one emergency service that an emergency response can be requested from.
 */
enum class EmergencyResponseType {
    POLICE,
    FIRE,
    MEDICAL
}
