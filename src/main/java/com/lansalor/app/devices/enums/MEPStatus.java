/*
 * Lock status with three values: locked, notLocked and unknown.
 */
package com.lansalor.app.devices.enums;

public enum MEPStatus {
    locked,
    notLocked,
    unknown
}
