/*
 * Trigger states a device can report: triggered, armed or disarmed.
 */
package com.lansalor.app.devices.enums;

public enum TriggerState {
    triggered,
    armed,
    disarmed,
}
