/*
 * Battery kinds; LightInfo matches lowercased backend text against these constant names.
 */
package com.lansalor.devices.enums;

public enum BatteryTech {
    primary,
    rechargeable,
    not_supported,
    none
}
