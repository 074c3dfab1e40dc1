package com.lansalor.dnssd;

/**
 * Handle of a running browse, resolve or query; stop ends it and no callback follows.
 */
public interface DNSSDService {
    void stop();
}
