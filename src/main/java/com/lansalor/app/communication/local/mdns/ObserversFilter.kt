/*
 * Pairs a device id with a service type, equal when both match.
 */
package com.lansalor.app.communication.local.mdns

import com.lansalor.app.communication.local.LocalServiceInfo

internal data class ObserversFilter(val deviceId: String, val type: LocalServiceInfo.LocalServiceType)
