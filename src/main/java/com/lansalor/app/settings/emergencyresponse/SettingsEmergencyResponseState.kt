/*
 * Declares the five emergency response settings states; it holds no logic of its own.
 */
package com.lansalor.app.settings.emergencyresponse

enum class SettingsEmergencyResponseState {
    REGULAR, SET_UP_OWNED, CONTINUE_SET_UP_OWNED, SET_UP_SHARED, HIDDEN
}
