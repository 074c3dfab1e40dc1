/*
 * A checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.lansalor.devices.utils;

public class NetgearException extends Exception {

    public NetgearException(String message) {
        super(message);
    }

    public NetgearException(String message, Throwable cause) {
        super(message, cause);
    }

}
