/*
 * Groups the LTE-only errors that createNetworkError can return; each subclass also implements
 * LteErrorType and keeps the raw string it was built from.
 */
package com.lansalor.app.communication.modules.network.properties

sealed class LteNetworkError(errorString: String) : DeviceNetworkError(errorString) {

    /**
     * The subclasses are internal, so code outside this module cannot construct them.
     */
    internal class NoSim(errorString: String) : LteNetworkError(errorString), LteErrorType
    internal class NetworkNotFound(errorString: String) : LteNetworkError(errorString), LteErrorType
    internal class InvalidApn(errorString: String) : LteNetworkError(errorString), LteErrorType
    internal class AuthenticationFail(errorString: String) : LteNetworkError(errorString), LteErrorType
    internal class NetworkInterfaceNotInit(errorString: String) : LteNetworkError(errorString), LteErrorType
}
