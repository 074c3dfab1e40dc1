/*
 * Models one automation action: a type, properties inherited from the holder and, for external
 * actions, a map from device id to that device's own actions keyed by type. getJSONObject
 * serializes the action, isActionActive checks it against a JSON object keyed by action names, and
 * matches compares two actions. For external actions all three recurse into the nested per-device
 * actions.
 */
package com.lansalor.devices.automation;

import com.annimon.stream.Stream;
import com.lansalor.logger.ArloLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ArloAction extends ArloPropertyHolder {
	private static String TAG_LOG = "ArloAction";
	private ActionType actionType;
	/**
	 * Device id to that device's actions by type. Serialization reads it only for the external
	 * type, while matches and isEmpty consult it for any type.
	 */
	private HashMap<String, HashMap<ActionType,ArloAction>> externalActions = new HashMap<String, HashMap<ActionType,ArloAction>>();

	
	public enum ActionType {
		recordVideo, recordSnapshot, sendEmail, pushNotification, lightOn, external, sirenAlert, playTrack, floodlightOn;
		
		public static List<ActionType> getDeviceActionTypes() {
			// Leaves out sendEmail, pushNotification and external; Arrays.asList returns a
			// fixed-size list, so callers cannot add to it.
			return Arrays.asList(recordVideo, recordSnapshot, lightOn, sirenAlert, playTrack, floodlightOn);
		}
	}
	
	public HashMap<ActionType, ArloAction> getExternalActionsForDeviceId(String deviceId) {
		return externalActions.get(deviceId);
	}
	
	public void addExternalActionsForDeviceId(String deviceId, HashMap<ActionType, ArloAction> externalActions) {
		this.externalActions.put(deviceId, externalActions);
	}
	
	public void removeExternalActionsForDeviceId(String deviceId) {
		this.externalActions.remove(deviceId);
	}
	
	public ArloAction (ActionType actionType) {
		
		this.actionType = actionType;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}
	
	public HashMap<String, HashMap<ActionType,ArloAction>> getExternalActions() {
		return externalActions;
	}

	public void setExternalActions(HashMap<String, HashMap<ActionType,ArloAction>> externalActions) {
		this.externalActions = externalActions;
	}

	public boolean isEnabled() {
		ArloProperty enabled = getProperty(ArloProperty.Property.enabled);
		return (enabled != null) && enabled.getBoolean();
	}

	@Override
	public JSONObject getJSONObject() {
		// For external actions the result is assigned only after the loop, so an exception partway
		// through returns an empty object, not a partial one.
		JSONObject returnValue = new JSONObject();
		try {
			if (actionType == ActionType.external) {
				JSONObject allExternalActionJSONObject = new JSONObject();
				for (String deviceId : externalActions.keySet()) {
					JSONObject actionObject = new JSONObject();
					// The loop variable shadows the actionType field, so inside this loop it is
					// the nested action's type.
					for (ActionType actionType : externalActions.get(deviceId).keySet()) {
						//skip sendEmail and push notification
						if ((actionType == ActionType.sendEmail) || (actionType == ActionType.pushNotification)){
							continue;
						}
						actionObject.put(actionType.name(), externalActions.get(deviceId).get(actionType).getJSONObject());
					}
					// A device whose only actions are the skipped ones still appears, with an
					// empty object.
					allExternalActionJSONObject.put(deviceId, actionObject);
				}
				returnValue = allExternalActionJSONObject;
			} else {
				returnValue = super.getJSONObject(); 
			}
		} catch (Exception e) {
			ArloLog.d(TAG_LOG,"APD - Exception in getJSONObject: "+e.getMessage(),true);
		}
		return returnValue;
	}

	public boolean isActionActive(JSONObject actionObject) {
		boolean returnValue = false;
		try {
			if (actionObject.has(actionType.name())) {
				if (actionType == ActionType.external) {
					JSONObject externalObject = actionObject.getJSONObject(actionType.name());
					
					int externalObjectSize = 0;
					Iterator<String> iterator = externalObject.keys();
					while ((iterator != null) && iterator.hasNext()) {
						externalObjectSize++;
						iterator.next();
					}
					// The JSON must name exactly as many devices as the map holds; for example two
					// mapped devices against three keys fail here.
					if (externalActions.size() != externalObjectSize) {
						return false;
					}
					
					for (String deviceId : externalActions.keySet()) {
						HashMap<ActionType, ArloAction> actions = externalActions.get(deviceId);
						JSONObject deviceActionObject = externalObject.getJSONObject(deviceId);
						
						for (ActionType actionType : actions.keySet()) {
							if (!actions.get(actionType).isActionActive(deviceActionObject)) {
								return false;
							}
						}
					}
				} else {
					JSONObject jsonObject = actionObject.getJSONObject(actionType.name());
					// Active only when the local enabled flag equals the JSON one, an absent JSON
					// flag counting as false: both enabled defers to the remaining properties,
					// both disabled is active with nothing else compared.
					if ((getProperty(ArloProperty.Property.enabled) != null) && (getProperty(ArloProperty.Property.enabled).getBoolean() == jsonObject.optBoolean("enabled",false))) {
						if (getProperty(ArloProperty.Property.enabled).getBoolean()) {
							JSONObject subObject = actionObject.getJSONObject(actionType.name());
							return arePropertiesActive(subObject);
						} else {
							returnValue = true;
						}						
					} else {
						return false;
					}
				}
				// Reached after every nested device action passed, or after matching disabled
				// flags.
				returnValue = true;
			}
		} catch (Exception e) {
			// Any exception, such as a mapped device id missing from the JSON, is logged and the
			// method yields false.
			ArloLog.d(TAG_LOG,e.getMessage(),true);
		}
		return returnValue;
	}

	public boolean matches(ArloAction newAction) {
		if (actionType != newAction.actionType)
			return false;

		if (externalActions.size() != newAction.externalActions.size())
			return false;
			
		// Every device id must exist in both maps with matching per-device actions; together with
		// the size check above this requires identical key sets.
		if (!externalActions.isEmpty() && !Stream.of(externalActions.keySet()).allMatch(s -> newAction.externalActions.containsKey(s) && 
				new ArloRuleActionsMatcher(externalActions.get(s),newAction.externalActions.get(s)).matches()))
			return false;
		
		return super.matches(newAction);
	}

	@Override
	public boolean isEmpty() {
		return externalActions.isEmpty() && super.isEmpty();
	}
}
