/*
 * Derives a device's power situation from battery technology, charger technology and charger
 * on/off state. The subclass chosen carries the state, while the base class holds only the battery
 * level, which AcPowered leaves null.
 */
package com.lansalor.app.devices.state;

import com.lansalor.app.devices.enums.BatteryTech;
import com.lansalor.app.devices.enums.ChargerTech;
import com.lansalor.devices.enums.OnOff;

public abstract class PowerState {

    public final static int BATTERY_MAX = 100;
    public final static int BATTERY_MIN = 0;

    private Integer batteryLevel;

    public PowerState(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Returns null if any input is null. With a charger and a battery, the result is Charging when
     * the charger is on and Charged otherwise. A charger with no battery gives AcPowered and drops
     * the level. With no charger, a battery gives OnBattery and no battery gives NotCharging.
     * Example: rechargeable, 80, quickcharger, on gives Charging(80).
     */
    public static PowerState calculate(final BatteryTech batteryTech, final int batteryLevel, final ChargerTech chargerTech, final OnOff chargerState) {
        PowerState powerState = null;
        if (chargerState != null && chargerTech != null && batteryTech != null) {
            if (chargerTech != ChargerTech.none) {
                if (batteryTech != BatteryTech.none) {
                    if (chargerState == OnOff.on) {
                        powerState = new Charging(batteryLevel);
                    } else {
                        powerState = new Charged(batteryLevel);
                    }
                } else {
                    powerState = new AcPowered();
                }
            } else {
                if (batteryTech != BatteryTech.none) {
                    powerState = new OnBattery(batteryLevel);
                } else {
                    powerState = new NotCharging(batteryLevel);
                }
            }
        }
        return powerState;
    }

    public static class Charged extends PowerState {

        public Charged(Integer batteryLevel) {
            super(batteryLevel);
        }

    }

    public static class AcPowered extends PowerState {

        public AcPowered() {
            super(null);
        }

    }

    public static class Charging extends PowerState {

        public Charging(Integer batteryLevel) {
            super(batteryLevel);
        }

    }

    public static class NotCharging extends PowerState {

        public NotCharging(Integer batteryLevel) {
            super(batteryLevel);
        }

    }

    public static class OnBattery extends PowerState {

        public OnBattery(Integer batteryLevel) {
            super(batteryLevel);
        }

    }

}
