/*
 * Marks a type that can report its current network state.
 */
package com.lansalor.devices.state;

public interface NetworkStateful {
    NetworkState getNetworkState();
}
