package com.lansalor.routines.domain.panic

/**
 * The service asked for by a silent emergency.
 */
enum class SilentEmergencyType {
    Fire,
    Medical,
    Police,
    Duress
}
