/*
 * Picks which of a gateway's modes matches the current states of its devices. calculate handles
 * trivial cases directly, then tests each mode in the set's iteration order with isModeActive,
 * which checks every ArloRule of the mode through ruleHasMatchingStates.
 */
package com.lansalor.app.automation;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.enums.DEVICE_STATE;

import java.util.Set;

public class ArloModeFromStatesCalculator {

    private Set<ArloMode> modes;
    private Set<ArloSmartDevice> devices;


    public ArloModeFromStatesCalculator(Set<ArloMode> modes, Set<ArloSmartDevice> devices) {
        this.modes = modes;
        this.devices = devices;
    }

    public ArloMode calculate() {
        // No modes gives null; one mode, or no devices, returns the first mode without checking
        // any state. Otherwise null means no mode matched.
        if (modes.isEmpty())
            return null;
        else if (modes.size() == 1)
            return modes.iterator().next();
        else if (devices.isEmpty())
            return modes.iterator().next();

        // The first mode whose rules match the current device states is the active one.
        return Stream.of(modes)
                     .filter(this::isModeActive)
                     .findFirst()
                     .orElse(null);
    }

    private boolean isModeActive(ArloMode mode) {
        // A mode without rules is active when every device is disarmed.
        if (mode.getRules().isEmpty())
            return Stream.of(devices)
                         .allMatch(d -> d.getStates() == null || d.getStates().isDisarmed());

        else
            return Stream.of(mode.getRules())
                         .select(ArloRule.class)
                         .allMatch(this::ruleHasMatchingStates);
    }

    private boolean ruleHasMatchingStates(ArloRule arloRule) {
        ArloSmartDevice smartDevice = arloRule.getTriggerDevice();
        // A missing trigger device fails the rule; a device not in the provisioned state counts as
        // matching; a provisioned one needs non-null states that match the rule.
        return smartDevice != null && (smartDevice.getState() != DEVICE_STATE.provisioned || smartDevice.getStates() != null && smartDevice.getStates().matches(arloRule));
    }
}
