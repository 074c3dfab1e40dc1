/*
 * Maps spotlight modes to integer API values and firmware error results to night-mode settings
 * errors, alongside shared key constants.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.device.api.error.RequestTimedOutException
import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult

const val DEVICE_ID_PREFIX = "cameras/"
internal const val ACTION_KEY = "action"
internal const val RESOURCES_KEY = "resource"
internal const val PROPERTIES_KEY = "properties"

/**
 * Used as an expression with no else branch, so each added mode must get a value here.
 */
internal fun DeviceCapabilities.SpotlightMode.toApiValue() = when (this) {
    DeviceCapabilities.SpotlightMode.auto -> 1
    DeviceCapabilities.SpotlightMode.off -> 2
}

/**
 * A non-blank message wins, even on timeout; only without one does the exception type choose
 * RequestTimedOut or OperationFailed.
 */
internal fun DeviceFirmwareApiResult.Error.toNightModeSettingsError(): NightModeSettingsError =
    error.message
        .takeUnless { it.isNullOrBlank() }
        ?.let { NightModeSettingsError.DeviceMessengerError.Message(it) }
        ?: if (error is RequestTimedOutException) {
            NightModeSettingsError.DeviceMessengerError.RequestTimedOut
        } else {
            NightModeSettingsError.DeviceMessengerError.OperationFailed
        }
