package com.lansalor.app.main.emergency.overlay

/**
 * State of an emergency alarm as the overlay shows it.
 */
enum class EmergencyOverlayAlarmStatus {
    ACTIVE,
    PSAP_CONTACTED,
    CANCELLED,
    CLOSED
}
