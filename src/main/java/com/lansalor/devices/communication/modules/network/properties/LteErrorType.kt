/*
 * Marks errors that belong to LTE, as opposed to Wifi.
 */
package com.lansalor.devices.communication.modules.network.properties

sealed interface LteErrorType : DeviceNetworkErrorType
