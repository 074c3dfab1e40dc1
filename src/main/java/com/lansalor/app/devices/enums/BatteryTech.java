package com.lansalor.app.devices.enums;

/**
 * How a device is powered by battery, if at all.
 */
public enum BatteryTech {
    primary, //disposable
    rechargeable,
    not_supported,
    none, //ac powered
}
