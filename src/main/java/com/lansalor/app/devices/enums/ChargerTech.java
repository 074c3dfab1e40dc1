/*
 * Charger kinds; PowerState.calculate treats none as no charger present.
 */
package com.lansalor.app.devices.enums;

public enum ChargerTech {
    regular,
    quickcharger,
    solarcharger,
    vaccharger,
    indoornobattery,
    outdoornobattery,
    none;
}
