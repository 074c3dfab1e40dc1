/*
 * Defines the closed set of night-mode settings failures, with device-messenger errors grouped
 * under one sealed branch so callers can handle them together.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

sealed class NightModeSettingsError {

    data class OperationFailed(
        val reason: String
    ) : NightModeSettingsError()

    object NonFatalInternalError : NightModeSettingsError()

    sealed class DeviceMessengerError : NightModeSettingsError() {
        data class Message(val message: String) : DeviceMessengerError()
        object RequestTimedOut : DeviceMessengerError()
        object OperationFailed : DeviceMessengerError()
    }
}
