/*
 * Root of the network error hierarchy; every error keeps its raw string, and None uses an empty
 * one.
 */
package com.lansalor.app.communication.modules.network.properties

sealed class DeviceNetworkError(
    val errorString: String
) {
    object None : DeviceNetworkError("")

    /**
     * TimedOut and Other implement both error-type interfaces, so they count as Wi-Fi errors and
     * as LTE errors.
     */
    class TimedOut(errorString: String) : DeviceNetworkError(errorString), WifiErrorType, LteErrorType
    class Other(errorString: String) : DeviceNetworkError(errorString), WifiErrorType, LteErrorType
}
