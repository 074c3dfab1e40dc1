package com.lansalor.devices.enums;

/**
 * Types of states of arloSmartDevice
 *
 */
public enum DEVICE_STATE {

   provisioned,
   removed,
   synced,
   deactivated
}
