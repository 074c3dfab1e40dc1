/*
 * Charger kinds; LightInfo treats none as not connected to power.
 */
package com.lansalor.devices.enums;

public enum ChargerTech {
    regular,
    quickcharger,
    solarcharger,
    vaccharger,
    indoornobattery,
    outdoornobattery,
    none
}
