/*
 * Kinds of smart devices, each named by its constant; lights and light are separate values.
 */
package com.lansalor.devices.enums;

/**
 * Types of ArloSmartDevice
 *
 */
public enum DEVICE_TYPE {

    basestation,
    router,
    camera,
    arloq,
    arloqs,
    sparrow,
    lteCamera,
    arlobridge,
    routerM1,
    siren,
    lights,
    light,
    orbi,
    doorbell,
    chime,
    VideoFloodlight,
    hub,
    sensors,
    securitySiren,
    keypad
}
