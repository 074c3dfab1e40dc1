package com.lansalor.routines.domain.panic

/**
 * What raised an audible emergency: the panic button or a siren.
 */
enum class AudibleEmergencyType {
    Panic,
    Siren
}
