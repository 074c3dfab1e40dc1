/*
 * Holds the Wi-Fi-only errors, of which IpAddressFailure is the only one.
 */
package com.lansalor.app.communication.modules.network.properties

sealed class WifiNetworkError(errorString: String) : DeviceNetworkError(errorString) {

    internal class IpAddressFailure(errorString: String) : WifiNetworkError(errorString), WifiErrorType
}
