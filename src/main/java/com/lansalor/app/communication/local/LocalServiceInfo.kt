/*
 * Describes one resolved local network service; typeString holds the full mDNS service type that
 * DnssdMultiDnsDiscoverer browses for.
 */
package com.lansalor.app.communication.local

class LocalServiceInfo(
    val type: LocalServiceType,
    val hostName: String,
    val port: Int,
    val name: String,
    val deviceId: String
) {
    enum class LocalServiceType(val typeString: String) {
        command("_arlo-cmd._tcp.local."),
        video("_arlo-video._tcp.local."),
        storage("_arlo-ls._tcp.local.")
    }
}
