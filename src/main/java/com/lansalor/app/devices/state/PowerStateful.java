/*
 * Implemented by objects that can report their current PowerState.
 */
package com.lansalor.app.devices.state;

public interface PowerStateful {

    PowerState getPowerState();
}
