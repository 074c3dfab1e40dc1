/*
 * Holds one automation mode for an Arlo gateway: its name, id, armed or disarmed type and a set of
 * rules keyed by trigger device id, read from and written to JSON. parseJsonResponseObject fills
 * the inherited fields from a server object and merges rules through getRuleByTriggerDeviceId and
 * addRule, so parsing again updates existing rules instead of duplicating them.
 * isRuleActiveForMode checks an incoming device state against that device's rules. Trigger device
 * ids are compared ignoring case throughout.
 */
package com.lansalor.app.automation;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArloMode extends BaseMode {

    private static String TAG_LOG = "ArloMode";

    public ArloMode(String deviceId) {
        super(deviceId);
    }

    @Override
    public JSONObject getJSONObject() {
        JSONObject modeObj = new JSONObject();
        try {
            modeObj.put("name", modeName);
            modeObj.put("id", modeId);
            modeObj.put("type", modeType.name().toLowerCase());

            JSONObject rulesObj = new JSONObject();
            // The "devices" key is written only when rules is non-null, and an empty rule set
            // gives an empty "devices" object. Each rule is keyed by its trigger device id, so two
            // rules with the same id would leave only the later one.
            if (rules != null) {
                for (BaseRule b : rules) {
                    rulesObj.put(b.getTriggerDeviceId(), b.getJSONObject());
                }
                modeObj.put("devices", rulesObj);
            }
        }
        catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD Exception in getJSONObject: " + e.getMessage(), true);
        }
        return modeObj;
    }

    /**
     * Builds an object holding only the rules of this mode, keyed by trigger device id
     * under "devices".
     */
    public JSONObject getRulesJSONObject() {
        JSONObject modeObj = new JSONObject();
        try {
            JSONObject rulesObj = new JSONObject();
            if (rules != null) {
                for (BaseRule b : rules) {
                    rulesObj.put(b.getTriggerDeviceId(), b.getJSONObject());
                }
                modeObj.put("devices", rulesObj);
            }
        }
        catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD Exception in getRulesJSONObject: " + e.getMessage(), true);
        }
        return modeObj;
    }

    @Override
    public void parseJsonResponseObject(JSONObject modeObj) {
        // Each field is parsed in its own try block, so a bad name does not stop the id or type
        // from being read.
        try {
            if (modeObj.has("name"))
                modeName = modeObj.getString("name");
        }
        catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD exception while parsing modeName for Arlo Automation: " + e.getMessage(), true);
        }
        try {
            if (modeObj.has("id"))
                modeId = modeObj.getString("id");
        }
        catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD exception while parsing modeId for Arlo Automation: " + e.getMessage(), true);
        }
        try {
            if (modeObj.has("type")) {
                String modeTypeString = modeObj.getString("type").toLowerCase();

                // Only "armed" and "disarmed" (in any case) are recognised; any other type string
                // leaves the current modeType unchanged.
                if (modeTypeString.contentEquals("disarmed"))
                    setModeType(ModeType.DISARMED);
                else if (modeTypeString.contentEquals("armed"))
                    setModeType(ModeType.ARMED);
            }
        }
        catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD exception while parsing type for Arlo Automation: " + e.getMessage(), true);
        }

        // The two built-in modes always get a localised name that replaces the parsed one. The
        // monitoring on/off strings are used only when the parent gateway is found and its model
        // id equals "ABC1000" ignoring case; a missing gateway falls back to the plain
        // armed/disarmed strings.
        if (modeType == BaseMode.ModeType.DISARMED) {
            GatewayArloSmartDevice gatewayArloSmartDevice = DeviceUtils.getInstance().getDeviceByDeviceId(parentDeviceId, GatewayArloSmartDevice.class);
            modeName = AppSingleton.getInstance().getString(gatewayArloSmartDevice == null || !gatewayArloSmartDevice.getModelId().equalsIgnoreCase("ABC1000") ? R.string.default_mode_disarmed : R.string.default_mode_bbc_monitoring_off);
        } else if (modeType == BaseMode.ModeType.ARMED) {
            GatewayArloSmartDevice gatewayArloSmartDevice = DeviceUtils.getInstance().getDeviceByDeviceId(parentDeviceId, GatewayArloSmartDevice.class);
            modeName = AppSingleton.getInstance().getString(gatewayArloSmartDevice == null || !gatewayArloSmartDevice.getModelId().equalsIgnoreCase("ABC1000") ? R.string.default_mode_armed : R.string.default_mode_bbc_monitoring_on);
        } else if (modeName.equals(AppSingleton.getInstance().getString(R.string.default_mode_armed_stub))) {
            modeName = modeName.replace(AppSingleton.getInstance().getString(R.string.default_mode_armed_stub), AppSingleton.getInstance().getString(R.string.filler_mode_armed));
        } else if (modeName.equals(AppSingleton.getInstance().getString(R.string.default_mode_disarmed_stub))) {
            modeName = modeName.replace(AppSingleton.getInstance().getString(R.string.default_mode_disarmed_stub), AppSingleton.getInstance().getString(R.string.filler_mode_disarmed));
        }

        try {
            // Rules are merged rather than replaced, so rules for devices absent from this JSON
            // stay in place.
            if (modeObj.has("devices")) {
                JSONObject rulesObj = modeObj.getJSONObject("devices");

                Iterator<String> iter = rulesObj.keys();
                while (iter.hasNext()) {
                    String devId = iter.next();
                    // Entries whose id is not known as an ArloSmartDevice are skipped. An existing
                    // rule for the id is updated in place; otherwise a new ArloRule is parsed and
                    // added. An exception here stops processing of the remaining entries.
                    if (DeviceUtils.getInstance().getDeviceByDeviceId(devId, ArloSmartDevice.class) != null) {
                        BaseRule baseRule = getRuleByTriggerDeviceId(devId);
                        JSONObject ruleObj = rulesObj.getJSONObject(devId);
                        if (baseRule != null) {
                            baseRule.parseJsonResponseObject(ruleObj);
                        } else {
                            baseRule = new ArloRule(devId);
                            baseRule.parseJsonResponseObject(ruleObj);
                            addRule(baseRule);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            ArloLog.d(TAG_LOG, "APD exception while parsing rule in rule for Mode for Arlo Automation: " + e.getMessage(), true);
        }
    }

    @Override
    public void parseJsonResponseArray(JSONArray modesObj) {}

    public BaseRule getRuleByTriggerDeviceId(String deviceId) {
        // Scans every rule and keeps the last ArloRule whose trigger id matches ignoring case;
        // other BaseRule types are skipped, and null is returned when none match.
        BaseRule arloRule = null;
        for (BaseRule br : rules) {
            if (br instanceof ArloRule) {
                if (deviceId.equalsIgnoreCase(((ArloRule) br).getTriggerDeviceId()))
                    arloRule = br;
            }
        }
        return arloRule;
    }

    public void removeRule(String deviceId) {
        // Removes only the first rule whose trigger id matches ignoring case; nothing happens when
        // none does.
        Iterator<BaseRule> iterator = rules.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getTriggerDeviceId().equalsIgnoreCase(deviceId)) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void addRule(BaseRule arloRule) {
        // A new trigger id is appended. A matching id rebuilds the set in its current order with
        // the new rule in the old one's slot, e.g. rules A, B, C plus a new B give A, B(new), C.
        if (!Stream.of(rules).anyMatch(r -> r.getTriggerDeviceId().equalsIgnoreCase(arloRule.getTriggerDeviceId())))
            rules.add(arloRule);
        else {
            Set<BaseRule> newRuleList = new LinkedHashSet<>(4);
            for (BaseRule r : rules) {
                if (r.getTriggerDeviceId().equalsIgnoreCase(arloRule.getTriggerDeviceId()))
                    newRuleList.add(arloRule);
                else
                    newRuleList.add(r);
            }
            setRules(newRuleList);
        }
    }

    public boolean isRuleActiveForMode(JSONObject newStateObj, String deviceId) {
        Iterator<BaseRule> it = rules.iterator();
        // An empty rule set means this mode is inactive for motion or audio events.
        if (rules.size() == 0 && (newStateObj.has("motionStart") || newStateObj.has("audioStart")))
            return false;

        // Only rules for the given device are checked, and all of them must be active. A device
        // with no rules, or a state without motionStart or audioStart on an empty set, yields
        // true; two zone rules for the device with one inactive yield false.
        boolean allZonesMatchedExpectedState = true;
        while (it.hasNext()) {
            ArloRule currentArloRule = (ArloRule) it.next();
            if (currentArloRule.getTriggerDeviceId().equalsIgnoreCase(deviceId)) {
                if (!currentArloRule.isRuleActive(newStateObj))
                    allZonesMatchedExpectedState = false;
            }
        }
        return allZonesMatchedExpectedState;
    }

    @Override
    public boolean hasAutomation() {
        return true;
    }
}
