/*
 * Tags errors that apply to an LTE link, including TimedOut and Other.
 */
package com.lansalor.app.communication.modules.network.properties

sealed interface LteErrorType: DeviceNetworkErrorType
