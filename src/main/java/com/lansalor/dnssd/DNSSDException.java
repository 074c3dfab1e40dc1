package com.lansalor.dnssd;

/**
 * A DNS-SD operation that could not be started; errorCode is the DNS-SD error code.
 */
public class DNSSDException extends Exception {

    private final int errorCode;

    public DNSSDException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
