/*
 * Enumerates three direct dispatch types: police, fire and medical.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch.model

enum class DirectDispatchType {
    POLICE,
    FIRE,
    MEDICAL
}
