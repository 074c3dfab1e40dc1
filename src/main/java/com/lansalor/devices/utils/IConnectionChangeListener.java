package com.lansalor.devices.utils;

/**
 * Interface IConnectionChangeListener: Represents the listener to respond to the connection status change.
 */
public interface IConnectionChangeListener {
    /**
     * Called with the current connection availability.
     * @param isAvailable whether the connection is available
     */
    void onConnectionAvailable(boolean isAvailable);
}
