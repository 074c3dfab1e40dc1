package com.lansalor.dnssd;

/**
 * Told each answer of a record query; rdata is the record's data (four bytes for an A record).
 */
public interface QueryListener extends BaseListener {
    void queryAnswered(DNSSDService query, int flags, int ifIndex, String fullName, int rrtype, int rrclass, byte[] rdata, int ttl);
}
