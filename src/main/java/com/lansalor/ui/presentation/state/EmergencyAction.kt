package com.lansalor.ui.presentation.state

/**
 * An emergency action the user can start from the emergency screens. Screens pass it to one
 * another as its ordinal.
 */
enum class EmergencyAction {
    POLICE,
    FIRE,
    MEDICAL,
    PANIC,
    SIREN,
    E911
}
