/*
 * LTE-only failures, each also tagged LteErrorType. createNetworkError builds them from error
 * names, and NetworkErrorAdapter turns them into display text.
 */
package com.lansalor.devices.communication.modules.network.properties

sealed class LteNetworkError(errorString: String) : DeviceNetworkError(errorString) {
    class InvalidApn(errorString: String) : LteNetworkError(errorString), LteErrorType
    class AuthenticationFail(errorString: String) : LteNetworkError(errorString), LteErrorType
    class NoSim(errorString: String) : LteNetworkError(errorString), LteErrorType
    class NetworkNotFound(errorString: String) : LteNetworkError(errorString), LteErrorType

    class NetworkInterfaceNotInit(errorString: String) : LteNetworkError(errorString), LteErrorType
}
