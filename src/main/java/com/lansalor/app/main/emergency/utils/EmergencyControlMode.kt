package com.lansalor.app.main.emergency.utils

/**
 * Which emergency control the live view offers: the older direct 911 call or the emergency
 * response service.
 */
enum class EmergencyControlMode {
    LEGACY_911,
    EMERGENCY_RESPONSE
}
