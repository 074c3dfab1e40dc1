/*
 * Sealed network errors holding the device's raw error text. None has empty text, and Other and
 * TimedOut count as both Wifi and LTE error types.
 */
package com.lansalor.devices.communication.modules.network.properties

sealed class DeviceNetworkError(val errorString: String) {
    object None : DeviceNetworkError("")
    class Other(errorString: String) : DeviceNetworkError(errorString), WifiErrorType, LteErrorType
    class TimedOut(errorString: String) : DeviceNetworkError(errorString), WifiErrorType, LteErrorType
}
