package com.lansalor.dnssd;

import java.util.Map;

/**
 * Told the host, port and TXT record of a resolved service instance.
 */
public interface ResolveListener extends BaseListener {
    void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port, Map<String, String> txtRecord);
}
