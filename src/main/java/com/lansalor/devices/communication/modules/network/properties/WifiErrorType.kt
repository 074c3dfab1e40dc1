/*
 * Marks errors that belong to Wifi, as opposed to LTE.
 */
package com.lansalor.devices.communication.modules.network.properties

sealed interface WifiErrorType : DeviceNetworkErrorType
