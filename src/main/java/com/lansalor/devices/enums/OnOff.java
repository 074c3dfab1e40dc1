package com.lansalor.devices.enums;

/**
 * The on,off  state  of arloSmartDevice
 *
 */
public enum OnOff {

   on,
   off
}
