package com.lansalor.emergencyaccess.domain.model

/**
 * State of the E911 entry, given by GetE911StateInteractor.
 */
enum class E911State {
    AVAILABLE,
    SIGN_UP_REQUIRED,
    UNAVAILABLE
}
