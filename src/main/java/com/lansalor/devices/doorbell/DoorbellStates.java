/*
 * Automation state for a doorbell that decides, from the current rule's triggers, whether a given
 * trigger type is enabled.
 */
package com.lansalor.devices.doorbell;

import com.lansalor.devices.automation.ArloProperty;
import com.lansalor.devices.automation.ArloTrigger;
import com.lansalor.devices.automation.AutomationStates;
import com.lansalor.devices.modes.BaseRule;

public class DoorbellStates extends AutomationStates {
    public DoorbellStates(String toDoorbell) {
        super(toDoorbell);
    }

    @Override
    public boolean isTriggerEnabled(BaseRule.TriggerProxyType type) {
        switch (type) {
            case motion:
                // A motion trigger without an enabled property counts as enabled
                ArloTrigger trigger = getRule().getTrigger(BaseRule.TriggerProxyType.motion);
                // A rule with no motion trigger gives false, and so does one whose enabled
                // property is false.
                return trigger != null && (trigger.getProperty(ArloProperty.Property.enabled) == null
                        || trigger.getProperty(ArloProperty.Property.enabled).getBoolean() == Boolean.TRUE);
        }
        // Every type other than motion ends here and reports disabled.
        return false;
    }

}
