package com.lansalor.app.widget.card.small.status

/**
 * Represents the emergency response state.
 */
enum class EmergencyResponseState {

    /**
     * Emergency response is disabled.
     */
    Disarmed,

    /**
     * Emergency response is armed.
     */
    Armed,

    /**
     * Emergency response alert is being triggered.
     */
    Panic
}
