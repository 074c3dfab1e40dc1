/*
 * Wifi-only failures. createNetworkError builds IpAddressFailure from the name "IpAddressFailure".
 */
package com.lansalor.devices.communication.modules.network.properties

sealed class WifiNetworkError(errorString: String) : DeviceNetworkError(errorString) {
    class IpAddressFailure(errorString: String) : WifiNetworkError(errorString), WifiErrorType
}
