/*
 * Automation state for a doorbell, where motion is the only trigger type that can be reported as
 * enabled.
 */
package com.lansalor.app.devices.doorbell;

import com.lansalor.devices.automation.ArloProperty;
import com.lansalor.devices.automation.ArloTrigger;
import com.lansalor.devices.automation.AutomationStates;
import com.lansalor.devices.modes.BaseRule;

public class DoorbellStates extends AutomationStates {

    public DoorbellStates(String uniqueID) {
        super(uniqueID);
    }

    @Override
    public boolean isTriggerEnabled(BaseRule.TriggerProxyType activeTrigger) {

        // Motion counts as enabled when the rule has a motion trigger whose enabled property is
        // missing or true: no property gives true, false gives false, and no trigger gives false.
        switch (activeTrigger) {
            case motion:
                ArloTrigger motionTrigger = getRule().getTrigger(BaseRule.TriggerProxyType.motion);
                return (motionTrigger != null &&
                        (motionTrigger.getProperty(ArloProperty.Property.enabled) == null
                                || motionTrigger.getProperty(ArloProperty.Property.enabled).getBoolean() == Boolean.TRUE));
            default:
                return false;
        }

    }
}
