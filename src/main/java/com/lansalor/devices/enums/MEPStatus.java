/*
 * A status with three values: locked, notLocked and unknown.
 */
package com.lansalor.devices.enums;

public enum MEPStatus {
   locked, notLocked,
   unknown
}
