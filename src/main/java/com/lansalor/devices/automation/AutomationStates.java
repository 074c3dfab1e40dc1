/*
 * Holds the automation state for one device as an ArloRule whose trigger device is that device id.
 * parseJsonObject fills the rule from a response and also reads the override flag. All trigger,
 * action and match queries delegate to the rule.
 */
package com.lansalor.devices.automation;

import com.lansalor.devices.modes.BaseRule.ActionProxyType;
import com.lansalor.devices.modes.BaseRule.TriggerProxyType;

import org.json.JSONObject;

public class AutomationStates {
	private String deviceId;
	private ArloRule rule;
	private boolean isOverridden;
	
	public AutomationStates(String deviceId) {
		this.deviceId = deviceId;
		rule = new ArloRule();
		rule.setTriggerDeviceId(deviceId, false);
	}

	public void parseJsonObject(JSONObject jsonObject) {
		// optBoolean gives false when "override" is missing or cannot be read as a boolean.
		isOverridden = jsonObject.optBoolean("override");
		rule.parseJsonResponseObject(jsonObject);
	}

	public boolean isTriggerEnabled(TriggerProxyType triggerProxyType) {
		return rule.getTriggerEnabled(triggerProxyType);
	}

	public boolean isDisarmed() {
		// The device counts as disarmed only when neither the audio nor the motion trigger is
		// enabled.
		return !isTriggerEnabled(TriggerProxyType.audio) && !isTriggerEnabled(TriggerProxyType.motion);
	}

	public boolean isActionEnabled(ActionProxyType actionProxyType) {
		return rule.getActionEnabled(null, actionProxyType);
	}

	public boolean matches(ArloRule automationRule) {
		return rule.matches(automationRule, true);
	}

	public ArloRule getRule() {
		return rule;
	}

	public boolean isOverridden() {
		return isOverridden;
	}
}
