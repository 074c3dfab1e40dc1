package com.lansalor.app.storage.remote.direct

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Validation utility for RA-TLS IP addresses
 */
class RatlsIpValidator {

    companion object {
        private const val IP_UNKNOWN = "0.0.0.0"
    }

    /**
     * Validate that the IP is not empty, not unknown and can be resolved
     */
    fun validate(ip: String): Boolean {
        if (ip.isEmpty() || ip == IP_UNKNOWN) {
            return false
        }

        // getByName also accepts host names and may do a DNS lookup, so this can block; any
        // resolvable name passes.
        return try {
            // Attempt to parse the IP address
            InetAddress.getByName(ip)
            true
        } catch (e: UnknownHostException) {
            false
        }
    }
}
