/*
 * Parses an action's JSON into an AutomationAction; forAction chooses the parser for an action
 * kind.
 */
package com.lansalor.app.capabilities.automation.action.parser;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.automation.action.AutomationAction;

import org.json.JSONObject;

public interface AutomationActionParser<V extends AutomationAction> {
    /**
     * Returns null for any action the chime parser does not support, so callers must null-check
     * before calling parse.
     */
    static AutomationActionParser forAction(DeviceCapabilities.AutomationAction action) {
        if (ChimeAutomationActionParser.supports(action)) {
            return new ChimeAutomationActionParser();
        }
        return null;
    }

    V parse(JSONObject json);
}
