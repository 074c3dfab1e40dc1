/*
 * Tags errors that apply to a Wi-Fi link, including TimedOut and Other.
 */
package com.lansalor.app.communication.modules.network.properties

sealed interface WifiErrorType: DeviceNetworkErrorType
