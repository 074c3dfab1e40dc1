/*
 * Marker for network errors; the Wi-Fi and LTE error types both extend it.
 */
package com.lansalor.app.communication.modules.network.properties

sealed interface DeviceNetworkErrorType
