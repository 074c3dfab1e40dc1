package com.lansalor.devices.enums;

/**
 * Types of states of arloSmartDevice
 *
 */
public enum ConnectionState {

   connecting,
   available,
   batteryCritical,
   unavailable,
   thermalShutdownHot,
   thermalShutdownCold
}
