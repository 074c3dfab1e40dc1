/*
 * Picks a parser for an automation action kind and declares the parse step that turns a capability
 * JSON object into an action. forAction returns null for any kind with no matching parser, so
 * callers must check for null.
 */
package com.lansalor.devices.capabilities.automation.action.parser;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.automation.action.AutomationAction;

import org.json.JSONObject;

public interface AutomationActionParser<V extends AutomationAction> {

    static AutomationActionParser forAction(DeviceCapabilities.AutomationAction automationAction) {
        if (ChimeAutomationActionParser.supports(automationAction)) {
            return new ChimeAutomationActionParser();
        }
        return null;
    }

    V parse(JSONObject capObject);
}
