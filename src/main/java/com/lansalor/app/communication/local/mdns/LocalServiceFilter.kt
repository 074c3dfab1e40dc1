/*
 * Pairs a device id with a local service type as one value.
 */
package com.lansalor.app.communication.local.mdns

import com.lansalor.app.communication.local.LocalServiceInfo

internal data class LocalServiceFilter(val deviceId: String, val type: LocalServiceInfo.LocalServiceType)
