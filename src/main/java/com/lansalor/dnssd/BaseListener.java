package com.lansalor.dnssd;

/**
 * Told when an operation fails; errorCode is a DNS-SD error code (e.g. -65537 unknown, -65568
 * timeout).
 */
public interface BaseListener {
    void operationFailed(DNSSDService service, int errorCode);
}
