/*
 * Implemented by objects that can report their current NetworkState, which may be null.
 */
package com.lansalor.app.devices.state;

public interface NetworkStateful {

    NetworkState getNetworkState();

}
