/*
 * Receives the outcome of a DNS lookup: an address array, and a throwable for failure.
 */
package com.lansalor.app.communication;

import java.net.InetAddress;

public interface IDnsResolveListener {
    public void onDNSResolved(InetAddress[] ipList, Throwable error);
}
