/*
 * The four SIM status values that ATnTSimStatusRequestCallback reports.
 */
package com.lansalor.app.utils.atnt;

public enum ATnTSimStatus {
    IN_USE,
    AVAILABLE,
    UNAVAILABLE,
    INVALID
}
