/*
 * Connection states a device can report, including hot and cold thermal shutdown.
 */
package com.lansalor.app.devices.enums;

public enum ConnectionState {
    connecting,
    available,
    batteryCritical, //low power
    unavailable, //offline
    thermalShutdownHot,
    thermalShutdownCold
}
