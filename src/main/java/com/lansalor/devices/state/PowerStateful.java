/*
 * Marks a type that can report its current power state.
 */
package com.lansalor.devices.state;

public interface PowerStateful {
    PowerState getPowerState();
}
