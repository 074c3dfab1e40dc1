/*
 * Callback reporting a change in connection availability as one boolean flag.
 */
package com.lansalor.app.utils;

public interface IConnectionChangeListener {
    void onConnectionAvailable(boolean available);
}
