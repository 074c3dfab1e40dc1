/*
 * Builds a LocalServiceInfo from a JmDNS ServiceEvent, using the service type fixed when the
 * adapter is constructed.
 */
package com.lansalor.app.communication.local.mdns

import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.LocalServiceInfo.LocalServiceType
import javax.jmdns.ServiceEvent

class ServiceEventLocalServiceInfoAdapter(private val type: LocalServiceType) {
    fun transform(event: ServiceEvent): LocalServiceInfo {
        val serviceInfo = event.info
        return LocalServiceInfo(
            type = type,
            hostName = serviceInfo.inet4Addresses[0].hostName,
            port = serviceInfo.port,
            name = serviceInfo.name,
            // TXT record key is all lowercase; falls back to the service name
            deviceId = serviceInfo.getPropertyString("deviceid") ?: serviceInfo.name
        )
    }
}
