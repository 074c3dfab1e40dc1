/*
 * Values an EmergencyLocation's status field can hold: onboarding, active or inactive.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class Status {
    ONBOARDING,
    ACTIVE,
    INACTIVE,
}
