package com.lansalor.migration.domain.emergency

/**
 * An enum which represents the device state regarding the Emergency Response (protect services) offering.
 */
enum class MigrationEmergencyState {
    /** User is in the free trial or have a plan but can be offered with it. */
    AVAILABLE,

    /** User should NOT be offered with this service because he have already used the free trial before. */
    UNAVAILABLE
}
