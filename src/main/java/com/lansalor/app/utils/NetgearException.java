/*
 * Checked exception carrying a description message, optionally wrapping an underlying cause.
 */
package com.lansalor.app.utils;

public class NetgearException extends Exception
{

    /**
     * @param message
     *            The exception description
     */
    public NetgearException(String message) {
        super(message);
    }

    public NetgearException(String message, Throwable cause) {
        super(message, cause);
    }
}
