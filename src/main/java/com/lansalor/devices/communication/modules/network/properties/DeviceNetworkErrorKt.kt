/*
 * Converts a device-reported error name into a DeviceNetworkError subclass that keeps the raw
 * text.
 */
@file:JvmName("DeviceNetworkErrorKt")

package com.lansalor.devices.communication.modules.network.properties

import com.lansalor.logger.ArloLog

/**
 * Only the first letter is upper-cased before matching, so "noSim" becomes NoSim("noSim"), but
 * "NOSIM" misses. An empty string gives None.
 */
fun createNetworkError(errorString: String): DeviceNetworkError = when (errorString.capitalize()) {
    "InvalidApn" -> LteNetworkError.InvalidApn(errorString)
    "AuthenticationFail" -> LteNetworkError.AuthenticationFail(errorString)
    "NoSim" -> LteNetworkError.NoSim(errorString)
    "NetworkInterfaceNotInit" -> LteNetworkError.NetworkInterfaceNotInit(errorString)
    "IpAddressFailure" -> WifiNetworkError.IpAddressFailure(errorString)
    "TimedOut" -> DeviceNetworkError.TimedOut(errorString)
    "Other" -> DeviceNetworkError.Other(errorString)
    "None", "" -> DeviceNetworkError.None
    "NetworkNotFound" -> LteNetworkError.NetworkNotFound(errorString)
    else -> {
        // Unknown names are logged and collapse to Other("Other"), so the original text is not
        // kept.
        ArloLog.w("DeviceNetworkError", "Network error $errorString is not handled.", null)
        DeviceNetworkError.Other("Other")
    }
}
