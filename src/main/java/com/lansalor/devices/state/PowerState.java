/*
 * Maps a device's battery, charger and charger-current readings to one of five power states
 * through calculate, each holding an optional battery level. AcPowered carries no level; Charging
 * also has a mutable charging-only flag.
 */
package com.lansalor.devices.state;

import com.lansalor.devices.enums.BatteryTech;
import com.lansalor.devices.enums.ChargerTech;
import com.lansalor.devices.enums.OnOff;

public abstract class PowerState {
    /**
     * These bounds are not enforced here; calculate stores whatever level it is given.
     */
    public static final int BATTERY_MAX = 100;
    public static final int BATTERY_MIN = 0;

    /**
     * Null for AcPowered, otherwise the value passed to calculate.
     */
    private Integer batteryLevel;

    public PowerState(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Integer getBatteryLevel() {
        return this.batteryLevel;
    }

    /**
     * Returns null if any of the three enums is null. Charger and battery both present: current on
     * gives Charging, anything else gives Charged. Charger without battery gives AcPowered and
     * drops the level. Battery without charger gives OnBattery. Neither gives NotCharging.
     * chargerCurrent is consulted only in the first case.
     */
    public static PowerState calculate(BatteryTech batteryTech, int batteryLevel, ChargerTech chargerTech, OnOff chargerCurrent) {
        PowerState powerState = null;
        if (chargerCurrent != null && chargerTech != null && batteryTech != null) {
            if (chargerTech != ChargerTech.none) {
                if (batteryTech != BatteryTech.none) {
                    if (chargerCurrent == OnOff.on) {
                        powerState = new Charging(batteryLevel);
                    } else {
                        powerState = new Charged(batteryLevel);
                    }
                } else {
                    powerState = new AcPowered();
                }
            } else if (batteryTech != BatteryTech.none) {
                powerState = new OnBattery(batteryLevel);
            } else {
                powerState = new NotCharging(batteryLevel);
            }
        }

        return powerState;
    }

    public static class AcPowered extends PowerState {
        public AcPowered() {
            super(null);
        }
    }


    public static class NotCharging extends PowerState {
        public NotCharging(Integer batteryLevel) {
            super(batteryLevel);
        }
    }


    public static class Charging extends PowerState {
        /**
         * False by default; calculate never sets it, so only setChargingOnly changes it.
         */
        private boolean isChargingOnly;


        public Charging(Integer batteryLevel) {
            super(batteryLevel);
        }

        public boolean isChargingOnly() {
            return this.isChargingOnly;
        }

        public void setChargingOnly(boolean chargingOnly) {
            this.isChargingOnly = chargingOnly;
        }
    }


    public static class Charged extends PowerState {
        public Charged(Integer batteryLevel) {
            super(batteryLevel);
        }
    }


    public static class OnBattery extends PowerState {
        public OnBattery(Integer batteryLevel) {
            super(batteryLevel);
        }
    }
}
