/*
 * Turns one server-sent JSON event into a notification object and, along the way, pushes the new
 * state into the device objects it resolves through DeviceUtils. parseJsonResponseObject first
 * reads the envelope fields ("from", "action", "reason", "transId", "locationId"). It then
 * dispatches on the converted resource, and some branches return early. A second phase normalizes
 * "properties", routes storage, siren, camera, audio, sensor, mode and rule updates, and maps each
 * property key onto a NotificationType and a value field. A last step reads errors and can
 * override the type with error. Later steps read smartDevice, gatewayDevice, resource and
 * resourceType as earlier steps left them, so the order of the phases matters; getters then expose
 * what was filled.
 */
package com.lansalor.devices.communication;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.SyncedDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.devices.security.hub.KeypadKey;
import com.lansalor.devices.security.hub.adapter.KeypadKeyAdapter;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A general class to hold notifications' data
 */
public class DeviceNotification implements IBSNotification {

	/**
	 * Device the event is about: set by the constructor or setSmartDevice, or resolved by a parse
	 * branch; it stays null when a lookup finds nothing.
	 */
	private ArloSmartDevice smartDevice;
	/**
	 * Gateway for the event: derived in the constructor, or replaced during parsing by the device
	 * whose id is in the JSON "from" field; several branches act only when it is a BaseStation.
	 */
	private GatewayArloSmartDevice gatewayDevice;
	/**
	 * resource is the full converted resource; resourceType is the base resource of a composed
	 * one, and some branches overwrite it (NewDevices, Storage) to tag the outcome for callers.
	 */
	private DeviceResource resource, resourceType;
	private DeviceAction action;

	/**
	 * Only ever set through setDeviceModule; parsing never touches it.
	 */
	private BaseArloDeviceModule deviceModule;


	/**
	 * Device id taken from the resource path, the JSON body or the keys of a "devices" map,
	 * depending on the branch that ran.
	 */
	private String deviceId;
	private String locationId;
	/**
	 * Value holders: which one is filled depends on the branch or property key, e.g. batteryLevel
	 * fills value, motionDetected fills booleanValue, coState fills strValue.
	 */
	private Boolean booleanValue;
	private Integer value;
	private String strValue;
	/**
	 * Filled only for ambient sensor alerts, in the fixed order temperature, humidity, air
	 * quality.
	 */
	private boolean[] booleanValues;

    /**
     * Overwritten by each property key that names a NotificationType and by several branches, so
     * the last writer wins; a non-null errorMessage at the end forces error.
     */
    private NotificationType notificationType;
	private String uniqueId;
	private String feedId;
	private String feedAction;

	/**
	 * Set from a connectionState property or by setConnectionState.
	 */
	IBSNotification.ConnectionState connectionState;

	/**
	 * Package-private state fields filled from the activityState and activeMode properties and by
	 * the schedule branch.
	 */
	ActivityState activityState;
	BaseMode mode;
	Schedule schedule;
	/**
	 * Only set through setTransactionSse; parsing does not read or write it.
	 */
	private boolean isTransaction;
	
	private String reason;
	private String transId;
	/**
	 * Stays 0 unless a "code" is found in properties, stateChangeReason, an error object or a
	 * light's error.
	 */
	private int errorCode;
	private String errorMessage;

	/**
	 * Starts true; only the composed lights branch can set it false, when the properties object
	 * carries an "error" key.
	 */
	private boolean isSuccess = true;

	private boolean storageAutomaticOverwite = false;
	private String sStorageDeviceID = "";

	/**
	 * Storage sizes start at 0 and are only changed through their setters; parsing does not set
	 * them.
	 */
	private long lSDStorageSizeBytes = 0;
	private long lSDStorageFreeBytes = 0;
	private StorageStatus storageStatus;
	/**
	 * Null until a storage command result is parsed or set.
	 */
	private Integer iCmdResult = null;
	private Integer progress = null;
	private String sCommand = "";
	
	/**
	 * Filled only by the keypad branch; null otherwise.
	 */
	private KeypadKey pressedKey = null;
	private KeypadKey incorrectPinKey = null;

	private final String LOG_TAG = DeviceNotification.class.getName();
	/**
	 * Raw properties kept for callers on pins, automation, composed lights and push-to-talk
	 * events.
	 */
	private JSONObject objectProperties;
	private List<SyncedDevice> syncedDevices;
	/**
	 * The "properties" array of a new-devices event, kept alongside the SyncedDevice list built
	 * from it.
	 */
	private JSONArray devicesJSONArr;

	public DeviceNotification() {

	}
	
	/**
	 * Builds a notification without parsing: the gateway is the device itself when it is a
	 * gateway, else its parent when that is a gateway, else it stays null.
	 */
	public DeviceNotification(ArloSmartDevice smartDevice, DeviceResource resource) {
		this.smartDevice = smartDevice;
		if(smartDevice instanceof GatewayArloSmartDevice) {
			this.gatewayDevice = (GatewayArloSmartDevice) smartDevice;
		} else {
			ArloSmartDevice parentDevice = smartDevice.getParent();
			if(parentDevice!=null && parentDevice instanceof GatewayArloSmartDevice) {
				this.gatewayDevice = (GatewayArloSmartDevice) parentDevice;
			}
		}
		this.resource = resource;
	}

	@Override
	public long getStorageSizeBytes() {
		return lSDStorageSizeBytes;
	}

	@Override
	public void setStorageSizeBytes(long storageSizeBytes) {
		lSDStorageSizeBytes = storageSizeBytes;
	}
	
	@Override
	public long getStorageFreeBytes() {
		return lSDStorageFreeBytes;
	}
	
	@Override
	public void setStorageFreeBytes(long storageFreeBytes) {
		lSDStorageFreeBytes = storageFreeBytes;
	}
	
	@Override
	public String getStorageDeviceID() {
		return sStorageDeviceID;
	}

	@Override
	public void setStorageDeviceID(String sStorageDeviceID) {
		this.sStorageDeviceID = sStorageDeviceID;
	}

	@Override
	public StorageStatus getStorageStatus() {
		return storageStatus;
	}

	@Override
	public boolean getSDCardAutomaticOverwrite() {
		return storageAutomaticOverwite;
	}

	@Override
	public void setSDCardStatus(final StorageStatus storageStatus) {
		this.storageStatus = storageStatus;
	}

	@Override
	public void setSDCardAutomaticOverwrite(final boolean storageAutomaticOverwite) {
		this.storageAutomaticOverwite = storageAutomaticOverwite;
	}
	
	@Override
	public Integer getCmdResultValue() {
		return iCmdResult;
	}
	
	@Override
	public void setCmdResultValue(final Integer iCmdResult) {
		this.iCmdResult = iCmdResult;
	}
	
	@Override
	public Integer getProgressValue() {
		return progress;
	}
	
	@Override
	public void setProgressValue(final Integer progress) {
		this.progress = progress;
	}
	
	/**
	 * Treats a stored command result of 0 as success and any other number as failure.
	 */
	public boolean isCmdSuccessful() {
		return (getCmdResultValue() == 0);
	}
	
	@Override
	public String getCommand() {
		return sCommand;
	}

	@Override
	public void setCommand(final String sCommand) {
		this.sCommand = sCommand;
	}
	
	@Override
	public NotificationType getType() {
		return notificationType;
	}

	@Override
	public DeviceAction getAction() {
		return action;
	}

	@Override
	public ArloSmartDevice getSmartDevice() {
		return smartDevice;
	}

	@Override
	public BaseArloDeviceModule getDeviceModule() {
		return deviceModule;
	}

	@Override
	public GatewayArloSmartDevice getGatewayDevice() {
		return gatewayDevice;
	}
	
	@Override
	public DeviceResource getResource() {
		return resource;
	}

	@Override
	public Integer getIntValue() {
		return value;
	}

	@Override
	public String getStringValue() {
		return strValue;
	}

	@Override
	public ConnectionState getConnectionState() {
		return connectionState;
	}

	@Override
	public ActivityState getActivityState() {
		return activityState;
	}

	public void setAction(DeviceAction action) {
		this.action = action;
	}

	@Override
	public BaseMode getActiveMode() {
		return mode;
	}

	@Override
	public Schedule getSchedule() {
		return schedule;
	}

	/**
	 * Only an explicit call marks the notification as a transaction event.
	 */
	public void setTransactionSse(boolean isTransaction) {
		this.isTransaction = isTransaction;
    }

    @Override
	public boolean isTransactionSse() {
		return isTransaction;
    }

	@Override
	public DeviceResource getResourceType() {
		return resourceType;
	}


	public void setResourceType(DeviceResource resourceType) {
		this.resourceType = resourceType;
	}

    public void setSmartDevice(ArloSmartDevice smartDevice) {
        this.smartDevice = smartDevice;
    }

	public KeypadKey getPressedKey() {
		return pressedKey;
	}

	public KeypadKey getIncorrectPinKey() {
		return incorrectPinKey;
	}

	/**
	 * Fills this object from one event JSON and updates device objects as a side effect. Each read
	 * is wrapped so a missing or malformed field skips only its own step, and branches that fully
	 * consume the event return before the error handling at the end.
	 */
	@Override
	public void parseJsonResponseObject(JSONObject json) {
		JSONObject properiesJSON = null;
		JSONObject statesJSON;
        JSONObject errorJSON;
		Iterator<String> iteratorDevices;
		String fromDeviceId;
		// Set only when the resource converts to a composed path; the branches that need a device
		// id read it from the composed path's first sub-object.
		DeviceResource.Composed clsComposed = null;
		boolean hasComposed = false;
		
		try {
			ArloLog.d(LOG_TAG, "APD - DeviceNotification JSON: " + json.toString());
		        
			// A missing "from" leaves fromDeviceId null, which later stops the media upload branch
			// from syncing metadata days; a failed gateway lookup is swallowed and keeps the
			// gateway from the constructor.
			fromDeviceId = json.getString("from");
			try {
			    gatewayDevice = DeviceUtils.getInstance().getDeviceByDeviceId(fromDeviceId, GatewayArloSmartDevice.class);
			} catch (Throwable e) {}
			
		} catch (Throwable t) {
			fromDeviceId = null;
		}
		
		try {
			// The action string is upper-cased before conversion, so "is" and "IS" convert alike;
			// a missing or unknown action leaves action unchanged.
			String actionStr = json.getString("action").toUpperCase();
			action = new DeviceActionAdapter().convert(actionStr);
		} catch (Throwable e) {}
		
		try {
			reason = json.getString("reason");
		} catch (Throwable e) {}

		// has() guards each optional envelope field so its absence is silent, while a value of the
		// wrong type only prints a stack trace.
		if (json.has("transId")){
			try {
				transId = json.getString("transId");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (json.has("locationId")){
			try {
				locationId = json.getString("locationId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


        // Any exception inside this first phase is swallowed by the empty catch at its end,
        // abandoning the rest of the branch, but the properties phase below still runs.
        try {
			String resourceStr = json.getString("resource");
			resource = new DeviceResourceAdapter().convert(resourceStr);
			
			ArloLog.d(LOG_TAG, "resource:"+resource.toString());
			
			// For a composed resource the base resource becomes resourceType, and most branches
			// below test resourceType for composed paths and resource for plain ones.
			if(resource instanceof DeviceResource.Composed) {
				hasComposed = true;
				clsComposed = (DeviceResource.Composed)resource;
				resourceType = clsComposed.getBaseResource();
			}
			
			// Pins and automation events keep their raw properties object for callers; a missing
			// "properties" leaves objectProperties null.
			if (resource == DeviceResource.Pins.INSTANCE || resourceType == DeviceResource.Pins.INSTANCE || resourceType == DeviceResource.Automation.INSTANCE) {
				objectProperties = json.has("properties") ? json.getJSONObject("properties") : null;
			}
  
            // A composed devices path whose last sub-object is "states" updates only the states of
            // a non-gateway, non-emulated device and returns, so no properties or error handling
            // runs for it.
            if (resourceType == DeviceResource.Devices.INSTANCE && clsComposed.getSubObjects()[clsComposed.getSubObjects().length-1].equals("states")){
	    		deviceId = clsComposed.getSubObjects()[0];
                smartDevice = DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(deviceId);

                if (smartDevice != null) {
                    // A missing "states" object is replaced by an empty one, so the device still
                    // gets its parse call.
                    statesJSON = json.optJSONObject("states");
                    if (statesJSON == null) {
                        statesJSON = new JSONObject();
                    }
                    smartDevice.parseStatesJsonObject(statesJSON);
                }
	    			
	    		ArloLog.d(LOG_TAG, "resource:"+resource+"deviceId:"+deviceId+" device exist:"+(smartDevice != null));
	    			
	    		return;
            } else if (resource == DeviceResource.Siren.INSTANCE || resourceType == DeviceResource.Siren.INSTANCE) {
                if (hasComposed) {
                    deviceId = clsComposed.getSubObjects()[0];
                } else {
                    deviceId = gatewayDevice.getDeviceId();
                }
                smartDevice = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, new Class[]{SirenModule.class});
            } else if (resource == DeviceResource.Devices.INSTANCE) {
                try {
                    JSONObject devicesJSON = json.getJSONObject("devices");

                    iteratorDevices = devicesJSON.keys();

                    while (iteratorDevices.hasNext()) {
                        deviceId = iteratorDevices.next();

                        smartDevice = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice.class);
                        if (smartDevice != null && devicesJSON.get(deviceId) instanceof JSONObject) {
                            JSONObject deviceDataJSON = devicesJSON.getJSONObject(deviceId);

                            properiesJSON = deviceDataJSON.optJSONObject("properties");
                            if (properiesJSON != null && properiesJSON.has("swVersion")) {
                                smartDevice.setSwVersion(properiesJSON.getString("swVersion"));
                            }

                            statesJSON = deviceDataJSON.optJSONObject("states");
                            // As above, a device with no "states" object still gets
                            // parseStatesJsonObject with an empty object.
                            if (statesJSON == null) {
                                statesJSON = new JSONObject();
                            }
                            smartDevice.parseStatesJsonObject(statesJSON);
                        }

                        ArloLog.d(LOG_TAG, "resource:" + resource + "deviceId:" + deviceId + " device exist:" + (smartDevice != null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resourceType == DeviceResource.Cameras.INSTANCE) {
                // The camera id comes from the path; a new-camera action only logs, and the
                // properties phase below does the real update.
                deviceId = clsComposed.getSubObjects()[0];
                smartDevice = DeviceUtils.getInstance().getCamera(deviceId);
                if (action==DeviceAction.New.INSTANCE) {
			    	{
			    		ArloLog.d(LOG_TAG, "!!!!!!NEW CAMERA");
			    	}
			    	
			    }
                ArloLog.d(LOG_TAG, "resource:"+resource+"deviceId:"+deviceId+" camera exist:"+(smartDevice != null));
	    	} else if(action==DeviceAction.New.INSTANCE && (resource == DeviceResource.NewDevices.INSTANCE || resourceType == DeviceResource.NewDevices.INSTANCE)) {
	    		resourceType = DeviceResource.NewDevices.INSTANCE;
	    		devicesJSONArr = json.optJSONArray("properties");
	    		if(devicesJSONArr!=null) {
	    			syncedDevices = new ArrayList<>();
	    			for(int i =0;i<devicesJSONArr.length();i++) {
						JSONObject jsonDevice = devicesJSONArr.optJSONObject(i);
						if (jsonDevice != null) {
							SyncedDevice device = new SyncedDevice(jsonDevice);
							syncedDevices.add(device);
						}
	    			}
	    		}
	    	} else if (resource == DeviceResource.Lights.INSTANCE || resourceType == DeviceResource.Lights.INSTANCE) {
	    		/**
	    		 * LIGHTS
	    		 */
	    		JSONArray properiesJsonArr;
	    		
                // An unknown light id gets a fresh LightInfo carrying that id, so the LightInfo
                // casts below always have an object to work on.
                if (hasComposed){
                    deviceId = clsComposed.getSubObjects()[0];

                    smartDevice = DeviceUtils.getInstance().getLight(deviceId);
                    if (smartDevice == null){
                        smartDevice = new LightInfo();
                        smartDevice.setDeviceId(deviceId);
                    }

                    if (json.has("properties")){
                        // An array of properties updates existing lights by their "serialNumber";
                        // an element that fails to parse is skipped without stopping the others,
                        // and unknown serial numbers are ignored.
                        properiesJsonArr = json.optJSONArray("properties");
                        if (properiesJsonArr != null) {

                            for(int i = 0; i < properiesJsonArr.length(); i++) {
                                try {
                                    JSONObject terselyLightJSON = properiesJsonArr.getJSONObject(i);
                                    String tersellySN = terselyLightJSON.getString("serialNumber");
                                    LightInfo lightInfo = DeviceUtils.getInstance().getLight(tersellySN);
                                    if (lightInfo != null) {
                                        lightInfo.parsePropertiesJsonObject(terselyLightJSON);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A single properties object sets authCode and uuid, records
                            // error.code, and then goes to the light's own parser; the presence of
                            // "error" sets isSuccess to false.
                            objectProperties = json.getJSONObject("properties");
                            properiesJSON = json.getJSONObject("properties");
                            if (properiesJSON.has("authCode")) {
                                ((LightInfo) smartDevice).setAuthCode(properiesJSON.getString("authCode"));
                            }
                            if (properiesJSON.has("uuid")) {
                                ((LightInfo) smartDevice).setUUID(properiesJSON.getString("uuid"));
                            }
                            if (properiesJSON.has("error")){
                                errorJSON = properiesJSON.getJSONObject("error");
                                if (errorJSON.has("code")) {
                                    errorCode = errorJSON.getInt("code");
                                }
                            }
                            smartDevice.parsePropertiesJsonObject(properiesJSON);
                            isSuccess = !properiesJSON.has("error");
                        }
                    }

                    if(action==DeviceAction.New.INSTANCE) {
                        {ArloLog.d(LOG_TAG, "!!!!!!NEW LIGHT");}
                    }
                }

                ArloLog.d(LOG_TAG, "resource:"+resource+"deviceId:"+deviceId);
            } else if (resource == DeviceResource.Schedule.INSTANCE) {
				// Schedules apply only to a BaseStation gateway; a missing "active" flag throws
				// and is caught here, so no per-day schedule is parsed either.
				if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
					try {
						BaseStation baseStation = (BaseStation) gatewayDevice;
						JSONObject jsonPropertiesObj = json.getJSONObject("properties");

						schedule = baseStation.getScheduleForBasestation();
						if (schedule != null) {
							schedule.setActive(jsonPropertiesObj.getBoolean("active"));
						}

						if (schedule != null && jsonPropertiesObj.has("schedule")) {
							schedule.parseForEachDay(jsonPropertiesObj.getJSONArray("schedule"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			} else if (resource == DeviceResource.Modes.INSTANCE) {
				if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
					((BaseStation) gatewayDevice).parseJsonResponseObjectModes(json);
				}
            } else if (resource.getValue().equalsIgnoreCase("mediaUploadNotification")) {
            	deviceId = json.getString("deviceId");
				smartDevice = DeviceUtils.getInstance().getCamera(deviceId);
				value = json.getInt("mediaObjectCount");

				if(json.has("presignedLastImageUrl")){
					strValue = json.getString("presignedLastImageUrl");
				}

				if(json.has("recordingStopped")){
					booleanValue = json.getBoolean("recordingStopped");
				}
				
				String createdTime = json.optString("createdDate", null);
				
				notificationType = NotificationType.mediaUploadNotification;
				
				// The metadata day sync needs both a created date and the sender id, and the
				// sender must resolve to a known camera.
				if (createdTime != null && fromDeviceId != null){
					CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(fromDeviceId);
					if (cameraInfo != null) {
						CoreDevicesModule.INSTANCE.getDependencies().provideSetMetadataDaySyncForCameraInteractor().invoke(cameraInfo, createdTime, false);
					}
				}

				// The smart-faces cache sees every media upload event; the early return skips the
				// properties and error phases.
				CoreDevicesModule.INSTANCE.getDependencies().provideUpdateSmartFacesCacheOnSseEventInteractor().invoke(json);
				return;
            } else if (resource.getValue().equalsIgnoreCase("feedNotification")) {
            	// Feed events only record feedId and the raw "action" string, then return without
            	// further parsing.
            	notificationType = NotificationType.feedNotification;
	    		if (json.has("feedId")){
	    			try {
	    				feedId = json.getString("feedId");
	    			} catch (Throwable e) {
						e.printStackTrace();
					}
	    		}
	    		if (json.has("action")){
	    			try {
	    				feedAction = json.getString("action");
	    			} catch (Throwable e) {
						e.printStackTrace();
					}
		    		
	    		}
	    		return;
            } else if (resource.getValue().equalsIgnoreCase("frLabel")) {
				CoreDevicesModule.INSTANCE.getDependencies().provideUpdateSmartFacesCacheOnSseEventInteractor().invoke(json);
	    		return;
            } else if (resource.getValue().equalsIgnoreCase("frImage")) {
				CoreDevicesModule.INSTANCE.getDependencies().provideUpdateSmartFacesImagesOnSseEventInteractor().invoke(json);
	    		return;
            } else if (resource.getValue().equalsIgnoreCase("automationRevisionUpdate")) {
				CoreDevicesModule.INSTANCE.getDependencies().provideFetchAutomationConfigurationInteractor().invoke(null);
                return;
			} else if (resourceType == DeviceResource.Doorbells.INSTANCE) {
                // Doorbell and chime updates go only to a device of the matching type; an unknown
                // id leaves smartDevice unchanged.
                deviceId = clsComposed.getSubObjects()[0];
                ArloSmartDevice dbrsDevice = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, new Class[]{DoorbellModule.class});
                if (dbrsDevice != null) {
                    dbrsDevice.parsePropertiesJsonObject(json.getJSONObject("properties"));
                    smartDevice = dbrsDevice;
                }
			} else if (resourceType == DeviceResource.Chimes.INSTANCE) {
                deviceId = clsComposed.getSubObjects()[0];
                ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ChimeInfo.class);
                if (chimeInfo != null) {
                    chimeInfo.parsePropertiesJsonObject(json.getJSONObject("properties"));
                    smartDevice = chimeInfo;
                }
            } else if (resourceType == DeviceResource.Sensors.INSTANCE) {
                deviceId = clsComposed.getSubObjects()[0];
                // Sensor paths accept any device type for the given id.
                ArloSmartDevice arloSmartDevice = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice.class);
                if (arloSmartDevice != null) {
                    arloSmartDevice.parsePropertiesJsonObject(json.getJSONObject("properties"));
                    smartDevice = arloSmartDevice;
                }
            } else if (resource == DeviceResource.Basestation.INSTANCE) {
                // Base station properties are applied both to a non-gateway device that shares the
                // gateway's id and to the gateway itself.
                ArloSmartDevice device = DeviceUtils.getInstance().getNonGatewayDevice(gatewayDevice.getDeviceId());
                if (device != null) {
                    device.parsePropertiesJsonObject(json.getJSONObject("properties"));
                }
                if (gatewayDevice != null) {
                    JSONObject jsonPropertiesObj = json.getJSONObject("properties");
                    gatewayDevice.parsePropertiesJsonObject(jsonPropertiesObj);
                }
            } else if (action != null && action == DeviceAction.CmdResult.INSTANCE && (resource == DeviceResource.Storage.INSTANCE || hasComposed && clsComposed.getBaseResource() == DeviceResource.Storage.INSTANCE)) {
				JSONObject dataJSON;
				// Only an object-valued "properties" is read; the storage device id and the
				// numeric result are each optional.
				if(json.has("properties") && json.get("properties") instanceof JSONObject) {
					dataJSON = json.getJSONObject("properties");
					if(dataJSON.has("deviceId")) {
						String dId = dataJSON.getString("deviceId");
						setStorageDeviceID(dId);
					}

					if(dataJSON.has("result")) {
						int result = dataJSON.getInt("result");
						setCmdResultValue(result);
					}
				}
			} else if (resourceType == DeviceResource.Keypad.INSTANCE){
                // Keypad events record the pressed key and the key that triggered an incorrect-PIN
                // report, each only when present.
                JSONObject dataJSON = json.getJSONObject("properties");
                KeypadKeyAdapter keypadKeyAdapter = new KeypadKeyAdapter();

                if(dataJSON.has("keyPressEvent")) {
                    pressedKey = keypadKeyAdapter.convert(dataJSON.getString("keyPressEvent"));
                }

                if(dataJSON.has("incorrectPIN")) {
					incorrectPinKey = keypadKeyAdapter.convert(dataJSON.getString("incorrectPIN"));
                }
            }

        } catch (Throwable e) {}

		// Second phase: any exception here is logged and ends the properties work, but
		// push-to-talk and error handling below still run.
		try {
			/**
			 * Properties example:
			 * "action":"set",
			 * "properties": {
			 *   "sirenState": "on",
			 *   "duration": 180,
			 *   "volume": 8,
			 *   "pattern": "alarm"
			 * }
			 */
			JSONObject properties = null;
			// "properties" may be an object or an array; for an array only the first element is
			// used, and an empty array leaves properties null.
			if (json.has("properties")) {
				if (json.get("properties") instanceof JSONObject) {
					properties = json.getJSONObject("properties");
				} else {
					JSONArray properiesJsonArr = json.getJSONArray("properties");
					if (properiesJsonArr.length() > 0) {
						properties = properiesJsonArr.getJSONObject(0);
					}
				}
			}

			// A camera reporting swVersion gets its firmware and software versions set to that
			// value and its pending update info cleared.
			if (properties != null && properties.has("swVersion") && smartDevice != null && smartDevice instanceof CameraInfo){
                ArloLog.d(LOG_TAG, "APD - setFirmwareVersion for DeviceNotification: " + properties.getString("swVersion"));

				CameraInfo cameraInfo = (CameraInfo) smartDevice;
				cameraInfo.setFirmwareVersion(properties.getString("swVersion"));
                cameraInfo.setSwVersion(properties.getString("swVersion"));
				cameraInfo.setAvailableUpdateInfo(null);
			}

			// Storage status on a BaseStation gateway: the base station parses the whole event,
			// then the storage device named in properties gets the properties object, and status
			// and progress are copied here.
			if (action != null && action == DeviceAction.Status.INSTANCE && resource == DeviceResource.Storage.INSTANCE &&  gatewayDevice != null && gatewayDevice instanceof BaseStation) {
				BaseStation baseStation = (BaseStation) gatewayDevice;

				resourceType = DeviceResource.Storage.INSTANCE;
				notificationType = NotificationType.status;

				baseStation.parseJsonResponseObjectStorage(json);

				if(properties != null) {
					if (properties.has("deviceId")) {
						String storageId = properties.getString("deviceId");
						setStorageDeviceID(storageId);

						// The storage device is looked up by its own id together with the base
						// station id.
						StorageInfo storageDevice = StorageInfo.getStorageDeviceById(storageId, baseStation.getDeviceId());
						if (storageDevice != null) {
							storageDevice.parseJsonResponseObjectStatus(properties);
						}
					}

					if (properties.has("status")) {
						String strStatus = properties.getString("status");
						try {
							// An unknown status string makes valueOf throw
							// IllegalArgumentException, which is caught, so the previous status
							// stays.
							setSDCardStatus(StorageStatus.valueOf(strStatus));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}

					if (properties.has("progress")) {
						setProgressValue(properties.getInt("progress"));
					}
				}
			} else if (action != null && action == DeviceAction.Is.INSTANCE && resource == DeviceResource.Storage.INSTANCE) {
				if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
					((BaseStation) gatewayDevice).parseJsonResponseObjectStorage(json);
				} else if (smartDevice != null) {
					ArloSmartDevice parent = smartDevice.getParent();
					if (parent != null && parent instanceof BaseStation) {
						((BaseStation) parent).parseJsonResponseObjectStorage(json);
					}
				}
				resourceType = DeviceResource.Storage.INSTANCE;
			} else {
				// A storage/media command result records the command only for "format" or
				// "unmount", with its numeric result when present; resourceType becomes Storage in
				// every case of this branch.
				if (action != null && action.getValue().equalsIgnoreCase("cmdResult") && resource.getValue().equalsIgnoreCase("storage/media")) {
					/**
					 * SD CARD FORMAT
					 */
					if(properties != null && properties.has("command") && (properties.getString("command").equalsIgnoreCase("format") || properties.getString("command").equalsIgnoreCase("unmount"))) {
						this.setCommand(properties.getString("command"));
						if(properties.has("result")) {
							this.setCmdResultValue(new Integer(properties.getInt("result")));
						}
					}

					resourceType = DeviceResource.Storage.INSTANCE;
				} else if (action != null && action == DeviceAction.Is.INSTANCE && resourceType == DeviceResource.Siren.INSTANCE) { //siren state
                    if (properties != null && smartDevice != null && smartDevice.getSirenModule() != null){
                        smartDevice.getSirenModule().updateSirenInfo(properties);
                    }
				} else if (action != null && action == DeviceAction.Is.INSTANCE && resourceType == DeviceResource.Cameras.INSTANCE && smartDevice instanceof CameraInfo && properties != null) {
                    smartDevice.parsePropertiesJsonObject(properties);

                } else if (resource != null && resource.getValue().startsWith("audioPlayback") && properties!= null && gatewayDevice != null && gatewayDevice instanceof BaseStation) {
                    BaseStation baseStation = (BaseStation) gatewayDevice;

                    if (resource.getValue().endsWith("status") && baseStation.getSoundPlayerController() != null){
                        baseStation.getSoundPlayerController().parseJsonResponseObjectStatus(properties);
                        SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.AudioPlayback.INSTANCE, DeviceAction.Is.INSTANCE);
                    } else {
                        baseStation.parseJsonResponseObjectAudioPlayback(json);
                    }

                } else if (action != null && action == DeviceAction.Is.INSTANCE && resource.getValue().contains("ambientSensors/") && smartDevice != null && smartDevice instanceof CameraInfo && properties != null) {
                    CameraInfo cameraInfo = (CameraInfo) smartDevice;
                    cameraInfo.parseSensorsJSON(json);

                    if(resource.getValue().contains("ambientSensors/alerts")) {
                        boolean isTemperatureAlerted = false;
                        boolean isHumidityAlerted = false;
                        boolean isAirQualityAlerted = false;

                        // Each alert flag is true only when its sensor name is a key in
                        // properties, the camera has a config for that sensor, and that config
                        // reports abnormal.
                        SensorConfig temperatureSensor = cameraInfo.getPropertiesData().getSensorConfig(SensorConfig.SENSOR_TYPE.temperature);
                        if(properties.has(SensorConfig.SENSOR_TYPE.temperature.name()) && temperatureSensor != null) {
                            isTemperatureAlerted = temperatureSensor.isAbnormal();
                        }

                        SensorConfig humiditySensor = cameraInfo.getPropertiesData().getSensorConfig(SensorConfig.SENSOR_TYPE.humidity);
                        if(properties.has(SensorConfig.SENSOR_TYPE.humidity.name()) && humiditySensor != null) {
                            isHumidityAlerted = humiditySensor.isAbnormal();
                        }

                        SensorConfig airQualitySensor = cameraInfo.getPropertiesData().getSensorConfig(SensorConfig.SENSOR_TYPE.airQuality);
                        if(properties.has(SensorConfig.SENSOR_TYPE.airQuality.name()) && airQualitySensor != null) {
                            isAirQualityAlerted = airQualitySensor.isAbnormal();
                        }

                        notificationType = NotificationType.sensorAlert;
                        booleanValues = new boolean[] {
                            isTemperatureAlerted, isHumidityAlerted, isAirQualityAlerted
                        };
                    }
                    return;
                } else if (action != null && action == DeviceAction.Is.INSTANCE && resource.getValue().endsWith("statistics") && smartDevice != null && smartDevice instanceof CameraInfo && ((CameraInfo) smartDevice).getArloMobileStatistics() != null){
					((CameraInfo)smartDevice).getArloMobileStatistics().parseThresholdJsonObject(properties);
					return;
				} else if(resource != null && resourceType == DeviceResource.Modes.INSTANCE && gatewayDevice != null &&  gatewayDevice instanceof BaseStation) {
					// The mode name is everything after the first six characters of the resource
					// value; e.g. a value "modes/mode3" gives "mode3". The rules branch below cuts
					// its name the same way.
					String modeName = resource.getValue().substring(6);
					BaseStation baseStation = (BaseStation) gatewayDevice;
					BaseMode mode = baseStation.getMode(modeName);
					if (mode != null) {
						// An "is" action re-parses the existing mode and a "deleted" action
						// removes it; an unknown mode name changes nothing.
						if (action == DeviceAction.Is.INSTANCE && properties != null){
							mode.parseJsonResponseObject(properties);
						} else if (action == DeviceAction.Deleted.INSTANCE){
							baseStation.removeMode(modeName);
						}
					}
					return;
				} else if(resource != null && resourceType == DeviceResource.Rules.INSTANCE && gatewayDevice != null &&  gatewayDevice instanceof BaseStation) {
					String ruleName = resource.getValue().substring(6);
					BaseStation baseStation = (BaseStation) gatewayDevice;
					BaseRule rule = baseStation.getRule(ruleName);
					if (rule != null) {
						if (action == DeviceAction.Is.INSTANCE && properties != null){
							rule.parseJsonResponseObject(properties);
						} else if (action == DeviceAction.Deleted.INSTANCE){
							baseStation.removeRule(ruleName);
						}
					}
					return;
				}
			}

			// Generic properties handling for events that did not return above.
			if (properties != null) {
				if (properties.has("activityState")) {
					if (smartDevice != null && smartDevice instanceof CameraInfo) {
						CameraInfo cameraInfo = (CameraInfo) smartDevice;
						smartDevice.parsePropertiesJsonObject(properties);
						// For a camera built into its base station, the base station's activity
						// state is set to the camera's.
						if (cameraInfo.isCameraBuiltInBasestation() && cameraInfo.getParentBasestation() != null) {
							cameraInfo.getParentBasestation().setActivityState(cameraInfo.getActivityState());
						}
					}
				}

				// Local recording state is mirrored to the parent base station and the camera, and
				// when a "media" object is present the storage part is parsed by the gateway or,
				// failing that, by the camera's parent.
				if (properties.has("localRecordingActive")) {
					if (smartDevice != null && smartDevice instanceof CameraInfo) {
						CameraInfo cameraInfo = (CameraInfo) smartDevice;
						if (cameraInfo.getParentBasestation() != null) {
							cameraInfo.getParentBasestation().setSDCardRecording(properties.getBoolean("localRecordingActive"));
						}
						cameraInfo.setLocalRecodingActive(properties.getBoolean("localRecordingActive"));
						setNotificationType(NotificationType.localRecordingActive);
						if (properties.has("media")) {
							if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
								((BaseStation) gatewayDevice).parseJsonResponseObjectStorage(json);
							} else if (cameraInfo.getParentBasestation() != null) {
								cameraInfo.getParentBasestation().parseJsonResponseObjectStorage(json);
							}
						}
					}
				}


				// A "code" in properties takes precedence over a nested stateChangeReason code;
				// codes with no mapped text leave errorMessage null.
				if (properties.has("code")) {
					try {
						errorCode = properties.getInt("code");
						errorMessage = getErrorMessageByCode(errorCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (properties.has("stateChangeReason")) {
					try {
						errorCode = properties.getJSONObject("stateChangeReason").getInt("code");
						errorMessage = getErrorMessageByCode(errorCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
            
			// Each property key is tried as a NotificationType name; keys that are not type names
			// throw inside valueOf and land in the catch below.
			Iterator<String> propsIterator = null;
			if (properties != null) {
				propsIterator = properties.keys();
			}

			while ((propsIterator != null) && propsIterator.hasNext()) {
              String keyIter = propsIterator.next();
            
				try {
					notificationType = NotificationType.valueOf(keyIter);
					// The key "type" names the real type through its value, e.g.
					// {"type":"motionDetected"} yields motionDetected.
					if(notificationType == NotificationType.type) {
						notificationType = NotificationType.valueOf(properties.getString(keyIter));
					}
					
					switch(notificationType) {
					case connectionState:
						try {
							strValue = properties.getString(keyIter);
							connectionState = ConnectionState.valueOf(strValue);
						} catch (Throwable t) {
							t.printStackTrace();
						}
						break;
					case activityState:
						try {
							strValue = properties.getString(keyIter);
							activityState = ActivityState.valueOf(strValue);
						} catch (Throwable t) {
							t.printStackTrace();
						}

						break;
                        case brightness:
                        case signalStrength:
                        case batteryLevel:
							try {
								value = properties.getInt(keyIter);
							} catch (Throwable t) {
								t.printStackTrace();
							}
                            break;
					case activeMode:
						try {
							strValue = properties.getString(keyIter);
							
							// The active mode is stored and applied only when the gateway is a
							// BaseStation that knows that mode name.
							if (gatewayDevice != null && gatewayDevice instanceof BaseStation) {
								mode = ((BaseStation) gatewayDevice).getMode(strValue);
								if (mode!=null) {
									((BaseStation) gatewayDevice).setActiveMode(mode);
								}
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
						
						break;
					// Both snapshot keys take their URL from "presignedFullFrameSnapshotUrl"; if
					// it is missing, strValue keeps any earlier value.
					case snapshotURL:
						try {
							strValue = properties.getString("presignedFullFrameSnapshotUrl");
						} catch (Throwable t) {}
						break;
					case presignedFullFrameSnapshotUrl:
						try {
							strValue = properties.getString("presignedFullFrameSnapshotUrl");
						} catch (Throwable t) {}
						break;
					case fullFrameSnapshot:
						try {
							// The snapshot arrives as an array of string chunks that are joined in
							// order into strValue.
							JSONArray payload = properties.getJSONArray("payload");
							StringBuilder result = new StringBuilder();
							for (int i = 0, count = payload.length(); i < count; i++)
								result.append(payload.getString(i));
							strValue = result.toString();
						} catch (Throwable t) {}
						break;
					case motionDetected:
		            	try {
		            		booleanValue = properties.getBoolean("motionDetected");
		            	} catch (Throwable t) {}
		            	break;
					case audioDetected:
		            	try {
		            		booleanValue = properties.getBoolean("audioDetected");
		            	} catch (Throwable t) {}
		            	break;
		            case motionSetupModeEnabled:
		            	try {
		            		booleanValue = properties.getBoolean("motionSetupModeEnabled");
		            	} catch (Throwable t) {}
		            	break;
					case buttonPressed:
						try {
							booleanValue = properties.getBoolean("buttonPressed");
						} catch (Throwable t) {}
						break;
					case spotlight:
						// This read sits outside the inner try, so a non-object "spotlight" throws
						// into the per-key catch and leaves booleanValue unchanged.
						JSONObject spotLightJSON = properties.getJSONObject("spotlight");
						try {
							booleanValue = spotLightJSON.optBoolean("enabled", false);
						} catch (Throwable t) {}
						break;
					case tamperState:
					case contactState:
					case motionState:
					case waterState:
					case alsState:
						// These states read as false when the value is absent or not a boolean.
						booleanValue = properties.optBoolean(keyIter);
						break;
					case temperature:
						// optInt gives 0 when the value cannot be read as an int.
						value = properties.optInt(keyIter);
						break;
					case coState:
					case smokeState:
						// CO and smoke states default to "none".
						strValue = properties.optString(keyIter, "none");
						break;
		            default:
		            	break;
					}
				} catch (Throwable t) {
					// keys that are not notification types end up here
					if (keyIter.equals("dateStarted")) {
						// dateStarted is stored in value as an int.
						value = properties.getInt("dateStarted");
					}
				}
			}
			
   		} catch (Throwable t) {
			ArloLog.e(LOG_TAG,"APD - Exception while parsing JSON: ",t);

		}
		
		// Push-to-talk events keep their raw properties object for callers; a missing one is
		// logged.
		if(action == DeviceAction.Requestable.PushToTalk.INSTANCE) {
			try {
				objectProperties = json.getJSONObject("properties");
			} catch (JSONException e) {
				ArloLog.e(LOG_TAG, "Exception when reading pushToTalk properties: " + e.getMessage());
			}
		}
		
    	// An "error" object sets the code and message; a few codes have their message replaced by
    	// a localized string, while others keep the message from the JSON.
    	if(json.has("error")) {
    		try {
    			JSONObject jObjError = json.getJSONObject("error");
    			Iterator<String> propsIterator = jObjError.keys();
    			while(propsIterator.hasNext()) {
    				String key = propsIterator.next();
    				ArloLog.d(LOG_TAG, "cameraNotification error -"+key);
    				if(key.equals("code")) {
    					int code = errorCode = jObjError.getInt("code");

						if(jObjError.has("message")) {
							errorMessage = jObjError.getString("message");
						}

						Context context = CoreDevicesModule.INSTANCE.getDependencies().getContext();

						switch (code) {
							case 4006: errorMessage = context.getString(R.string.base_station_error_4006); break;
							case 4011: errorMessage = context.getString(R.string.base_station_error_4011); break;
							case 4013: errorMessage = context.getString(R.string.base_station_error_4013); break;
							case 4015: errorMessage = context.getString(R.string.base_station_error_4015); break;
						}
					}
    			}
    		} catch (Throwable t) {}
    	} else if (json.has("stateChangeReason")) {
            try {
                errorCode = json.getJSONObject("stateChangeReason").getInt("code");
                errorMessage = getErrorMessageByCode(errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		// Any error message found by the steps above overrides the type chosen earlier and makes
		// this an error notification.
		if(errorMessage!=null) {
			notificationType = NotificationType.error;
		}
	}


	/**
	 * Maps known error codes to localized strings through the injected Context; any other code
	 * returns null, so it does not turn the notification into an error.
	 */
	private static String getErrorMessageByCode(int errorCode) {
	    Context context = CoreDevicesModule.INSTANCE.getDependencies().getContext();

        switch (errorCode){
            case 4404: return context.getString(R.string.af970dab4f69181fa0070b55114638fc5);
            case 4201: return context.getString(R.string.base_station_error_4201);
            case 4202: return context.getString(R.string.base_station_error_4202);
            case 4203: return context.getString(R.string.base_station_error_4203);
            case 4204: return context.getString(R.string.base_station_error_4204);
            case 4206: return context.getString(R.string.base_station_error_4206);
            case 4207: return context.getString(R.string.base_station_error_4207);
            case 4208: return context.getString(R.string.base_station_error_4208);
            case 4209: return context.getString(R.string.base_station_error_4209);
            case 4300: return context.getString(R.string.base_station_error_4300);
            case 4301: return context.getString(R.string.base_station_error_4301);
            case 4302: return context.getString(R.string.base_station_error_4302);
        }
        return null;

    }

	public void setConnectionState(ConnectionState connectionState) {
		this.connectionState = connectionState;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	public void setNotificationType(NotificationType notificationType) {
		this.notificationType = notificationType;
	}


	/**
	 * Batched notifications are rejected: calling this always throws.
	 */
	@Override
	public void parseJsonResponseArray(JSONArray json) {
		throw new RuntimeException("Array of notifications not supported");
	}



	@Override
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getFeedAction() {
		return feedAction;
	}

	public void setFeedAction(String feedAction) {
		this.feedAction = feedAction;
	}

	/**
	 * Always reports cameraNotification, whatever resource was parsed.
	 */
	@Override
	public NotificationObjectType getNotificationObjectType() {
		return NotificationObjectType.cameraNotification;
	}

	/**
	 * True unless set otherwise or a light's properties carried an error.
	 */
	@Override
	public boolean isSuccess() {
		return isSuccess;
	}

	@Override
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	@Override
	public Boolean getBooleanValue() {
		return booleanValue;
	}
	
	
	public JSONObject getObjectProperties() {
		return objectProperties;
	}

	public String getTransId() {
		return transId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setGatewayDevice(GatewayArloSmartDevice gatewayDevice) {
		this.gatewayDevice = gatewayDevice;
	}

	public void setResource(DeviceResource resource) {
		this.resource = resource;
		
	}

	public boolean[] getBooleanValues() {
		return booleanValues;
	}

	@Override
	public JSONArray getDevicesJSONArr() {
		return devicesJSONArr;
	}

	@Override
	public void setDevicesJSONArr(JSONArray jsonArr) {
		devicesJSONArr = jsonArr;
	}

	public List<SyncedDevice> getSyncedDevices() {
		return syncedDevices;
	}

	public void setDeviceModule(BaseArloDeviceModule deviceModule) {
		this.deviceModule = deviceModule;
	}
}
