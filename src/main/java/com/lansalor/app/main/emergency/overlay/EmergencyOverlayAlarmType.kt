package com.lansalor.app.main.emergency.overlay

/**
 * Kind of emergency an overlay alarm stands for.
 */
enum class EmergencyOverlayAlarmType {
    POLICE,
    FIRE,
    MEDICAL,
    SIREN
}
