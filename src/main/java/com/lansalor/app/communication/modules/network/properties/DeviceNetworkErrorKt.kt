/*
 * Turns a device-reported error string into the matching DeviceNetworkError subclass, and logs and
 * falls back to Other when the string is not recognised.
 */
package com.lansalor.app.communication.modules.network.properties

import com.lansalor.logger.ArloLog

private const val TAG: String = "DeviceNetworkError"

/**
 * Parses a model from [errorString]
 *
 * @param errorString a string defining this error
 * @return a new instance of *errorString.capitalize()* class
 */
internal fun createNetworkError(errorString: String): DeviceNetworkError {
    // Only the first character is uppercased, so "timedOut" matches TimedOut but "timedout"
    // becomes "Timedout", matches no branch and returns Other. Matched errors keep the caller's
    // original, uncapitalized string.
    return when (errorString.capitalize()) {
        "None", "" -> DeviceNetworkError.None
        "NoSim" -> LteNetworkError.NoSim(errorString)
        "Other" -> DeviceNetworkError.Other(errorString)
        "InvalidApn" -> LteNetworkError.InvalidApn(errorString)
        "TimedOut" -> DeviceNetworkError.TimedOut(errorString)
        "NetworkNotFound" -> LteNetworkError.NetworkNotFound(errorString)
        "IpAddressFailure" -> WifiNetworkError.IpAddressFailure(errorString)
        "AuthenticationFail" -> LteNetworkError.AuthenticationFail(errorString)
        "NetworkInterfaceNotInit" -> LteNetworkError.NetworkInterfaceNotInit(errorString)
        else -> {
            ArloLog.w(TAG, "Network error $errorString is not handled.", null)
            // The fallback stores the literal "Other" rather than the unknown input, which
            // survives only in the warning log.
            DeviceNetworkError.Other("Other")
        }
    }
}
