package com.lansalor.app.main.emergency.states

/**
 * State of the siren entry, produced by SirenStateFactory.createState.
 */
enum class SirenState {
    AVAILABLE,
    ACTIVE, // active siren device detected in alarm state
    HIDDEN //no provisioned siren modules
}
