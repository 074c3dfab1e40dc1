/*
 * Models a hub device that takes property JSON pushes and turns them into cached state:
 * connection, alarm, motion, battery and charger, network, chirp, mic, speaker, active mode test
 * and PIN arming. It exposes that state through plain getters and the power and network state
 * interfaces. parsePropertiesJsonObject is the main entry point. Most keys are read in separate
 * guarded blocks, so a bad value for one key is logged and keeps its previous value without
 * stopping the others. After parsing, SSE listeners are notified. Network data is delegated to a
 * NetworkModuleStorage that is created lazily on the first properties parse. onBSNotification
 * patches motion and alarm state between parses.
 */
package com.lansalor.devices.security.hub;

import com.lansalor.devices.camera.DeviceResourcesDiscoverer;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.modules.network.NetworkConnectionStateful;
import com.lansalor.devices.communication.modules.network.interop.NetworkConnectionStateAdapter;
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState;
import com.lansalor.devices.communication.modules.network.properties.NetworkTypeMapper;
import com.lansalor.devices.communication.modules.network.storage.NetworkModuleStorage;
import com.lansalor.devices.enums.BatteryTech;
import com.lansalor.devices.enums.ChargerTech;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.routines.domain.activemodes.test.ActiveModeTest;
import com.lansalor.devices.security.hub.adapter.ActiveModeTestAdapter;
import com.lansalor.devices.sensors.SensorModule;
import com.lansalor.devices.sensors.json.SensorAlarmAdapter;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;
import com.lansalor.devices.utils.extension.json.JsonUtilsKt;
import com.lansalor.logger.ArloLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityHub extends GatewayArloSmartDevice implements PowerStateful, NetworkConnectionStateful, NetworkStateful {
    public static final String SECURITY_HUB_MODEL_ID = "SH1001";
    public static final String TAG = "SecurityConstants";

    /**
     * These defaults stand until the first properties parse. An unavailable connection state
     * counts as offline.
     */
    private ConnectionState connectionState = ConnectionState.unavailable;
    private ChargerTech chargerTech = ChargerTech.none;
    private BatteryTech batteryTech = BatteryTech.none;
    private OnOff chargingState = OnOff.off;

    /**
     * -1 means the value has not been reported yet. getPowerState passes batteryLevel through as
     * is, so OnBattery can carry -1 if batteryTech arrives before batteryLevel.
     */
    private int batteryLevel = -1;
    private int batteryTime = -1;
    private String publicKey = null;
    /**
     * These defaults persist when a nested chirp, mic or speaker object lacks its key, because the
     * opt calls below fall back to the current value.
     */
    private boolean isChirpEnabled = true;
    private boolean isMicrophoneMuted = false;
    private int speakerVolume = 0;
    private boolean sensorMotionState = false;
    /**
     * alarmState and motion stay null until parsed. Their getters substitute NONE and a fresh
     * Motion instead.
     */
    private SensorModule.AlarmState alarmState;
    private SensorModule.Motion motion;
    /**
     * Starts non-null so the first alarm parse has an instance to hand to SensorAlarmAdapter.
     */
    private SensorModule.Alarm alarm = new SensorModule.Alarm();

    /**
     * Created on the first parsePropertiesJsonObject call. Every network getter checks for null
     * until then.
     */
    private NetworkModuleStorage networkModuleStorage;
    private boolean pinBasedArming = false;
    private ActiveModeTest activeModeTest;

    @Override
    public DeviceResourcesDiscoverer createDeviceResourceDiscoverer() {
        return new SecurityHubDeviceResourceDiscoverer(this);
    }

    @Override
    public int getDrawableIdBig() {
        // Only the security hub model gets the hub icon; any other model id falls back to the base
        // drawable.
        switch (getModelId()) {
            case SECURITY_HUB_MODEL_ID:
                return com.lansalor.commonresources.R.drawable.ux_4_security_hub_product_icon;
            default:
                return super.getDrawableIdBig();
        }
    }

    @Override
    public int getDrawableIdBigLft() {
        switch (getModelId()) {
            case SECURITY_HUB_MODEL_ID:
                return com.lansalor.commonresources.R.drawable.ux_4_security_hub_product_icon;
            default:
                return super.getDrawableIdBigLft();
        }
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject jsonObject) {
        // The base properties are parsed first so that the notification sent at the end reflects
        // both base and hub fields.
        super.parsePropertiesJsonObject(jsonObject);
        try {
            if (jsonObject.has("connectionState")) {
                // valueOf is case-sensitive. An unknown name throws IllegalArgumentException,
                // which is caught, so both connectionState and the online flag keep their previous
                // values.
                connectionState = ConnectionState.valueOf(jsonObject.getString("connectionState"));
                // Online unless the state is unavailable or connecting. Any other recognised state
                // sets online to true.
                setOnline(connectionState != ConnectionState.unavailable && connectionState != ConnectionState.connecting);
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.w(TAG, "Error when parsing connectionState.", e);
        }

        if (jsonObject.has("alarmState")) {
            try {
                // Upper-cased before lookup, so a wire value of "none" maps to NONE. An unknown
                // value only prints a stack trace and leaves alarmState unchanged.
                alarmState = SensorModule.AlarmState.valueOf(jsonObject.getString("alarmState").toUpperCase());
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("motionState")) {
            // optBoolean yields false when the value is not a boolean or a boolean string.
            sensorMotionState = jsonObject.optBoolean("motionState");
        }
        try {
            if (jsonObject.has("motion")) {
                // Gson maps the motion subtree onto a Motion object. Malformed content throws
                // JsonSyntaxException and keeps the previous motion.
                Gson gson = new Gson();
                motion = gson
                        .fromJson(JsonUtilsKt.getAsJsonElement(jsonObject, "motion"),
                                SensorModule.Motion.class);
            }
        } catch (JsonSyntaxException e) {
            ArloLog.w(TAG, "Error when parsing motion and alarm", e);
        }

        try {
            if (jsonObject.has("alarm")) {
                // The adapter is seeded with the current alarm and its result replaces the field.
                // The null check makes sure it always receives an instance.
                if (alarm == null) alarm = new SensorModule.Alarm();
                JSONObject alarmJson = jsonObject.getJSONObject("alarm");
                SensorAlarmAdapter adapter = new SensorAlarmAdapter(alarm);
                alarm = adapter.convert(alarmJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Declared outside the try block so the catch can name the unrecognised value in its log
        // message.
        String stateStr = null;
        try {
            if (jsonObject.has("state")) {
                stateStr = jsonObject.getString("state");
                ActivityState activityState = ActivityState.valueOf(stateStr);
                setActivityState(activityState);
            }
        } catch (IllegalArgumentException e) {
            ArloLog.e(TAG, String.format("Unexpected state: %s", stateStr));
        } catch (JSONException e) {
            ArloLog.w(TAG, "Error when parsing state", e);
        }

        try {
            if (jsonObject.has("olsonTimeZone")) {
                setActualOlsonTimeZone(jsonObject.getString("olsonTimeZone"));
            }
        } catch (JSONException e) {
            ArloLog.w(TAG, "Error when parsing olsonTimeZone", e);
        }

        try {
            if (jsonObject.has("publicKey")) {
                publicKey = jsonObject.getString("publicKey");
            }
        } catch (JSONException e) {
            ArloLog.w(TAG, "Error when parsing publicKey", e);
        }

        try {
            if (jsonObject.has("batteryLevel")) {
                batteryLevel = jsonObject.getInt("batteryLevel");
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Error when parsing batteryLevel.", e);
        }
        try {
            if (jsonObject.has("batteryTime")) {
                batteryTime = jsonObject.getInt("batteryTime");
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Error when parsing batteryTime.", e);
        }
        try {
            if (jsonObject.has("chargerTech")) {
                // Lower-cased so upper-case wire values match lower-case constants such as none.
                // The same applies to batteryTech and chargingState below.
                chargerTech = ChargerTech.valueOf(jsonObject.getString("chargerTech").toLowerCase());
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Error when parsing chargerTech.", e);
        }
        try {
            if (jsonObject.has("batteryTech")) {
                batteryTech = BatteryTech.valueOf(jsonObject.getString("batteryTech").toLowerCase());
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Error when parsing batteryTech.", e);
        }
        try {
            if (jsonObject.has("chargingState")) {
                chargingState = OnOff.valueOf(jsonObject.getString("chargingState").toLowerCase());
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Error when parsing chargingState.", e);
        }

        // The storage is bound to this hub. Its module can still be null, and in that case network
        // properties in this push are skipped.
        if (networkModuleStorage == null) networkModuleStorage = new NetworkModuleStorage(this, new NetworkTypeMapper());
        if (networkModuleStorage.getNetworkModule() != null) networkModuleStorage.getNetworkModule().parseNetworkPropertiesJsonObject(jsonObject);

        if (jsonObject.has("chirp")) {
            JSONObject chirp = jsonObject.optJSONObject("chirp");
            if (chirp != null) isChirpEnabled = chirp.optBoolean("mode", isChirpEnabled);
        }
        if (jsonObject.has("mic")) {
            JSONObject mic = jsonObject.optJSONObject("mic");
            if (mic != null)  isMicrophoneMuted = mic.optBoolean("mute", isMicrophoneMuted);
        }
        if (jsonObject.has("speaker")) {
            JSONObject speaker = jsonObject.optJSONObject("speaker");
            if (speaker != null) speakerVolume = speaker.optInt("volume", speakerVolume);
        }

        if (jsonObject.has("activeModeTest")) {
            try {
                // The raw string value of activeModeTest is handed to ActiveModeTestAdapter, and
                // the result replaces any earlier test.
                activeModeTest = new ActiveModeTestAdapter().convert(jsonObject.getString("activeModeTest"));
            } catch (JSONException e) {
                ArloLog.e(TAG, "Error when parsing activeModeTest.", e);
            }
        }
        if (jsonObject.has("pinBasedArming")) {
            pinBasedArming = jsonObject.optBoolean("pinBasedArming", false);
        }
        // Listeners are notified after every parse, with a null resource, even when no
        // hub-specific key was present.
        sendHubUpdated(null);
    }

    /**
     * Connectivity responses are dropped until a properties parse has created the storage and its
     * module exists.
     */
    public void parseNetworkResponsePropertiesJsonObject(JSONObject jsonObject) {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) networkModuleStorage.getNetworkModule().parseNetworkConnectivityJsonObject(jsonObject);
    }

    /**
     * The hub acts as both the gateway and the smart device of its own notification.
     */
    private void sendHubUpdated(DeviceResource deviceResource) {
        DeviceNotification ntfSmartDevice = new DeviceNotification();
        ntfSmartDevice.setGatewayDevice(SecurityHub.this);
        ntfSmartDevice.setSmartDevice(SecurityHub.this);
        ntfSmartDevice.setResource(deviceResource);
        SseUtils.notificateSSEListeners(ntfSmartDevice);
    }

    @Override
    public boolean isUpdateAvailable() {
        ActivityState state = getActivityState();
        return super.isUpdateAvailable() &&
                state != null &&
                state != ActivityState.updatePending &&
                state != ActivityState.upgradeInProgress;
    }

    /**
     * A null activity state gives false here too, so while the state is unknown this method and
     * isUpdateAvailable both return false.
     */
    public boolean isDeviceUpdating() {
        ActivityState deviceActivityState = getActivityState();
        return  deviceActivityState != null &&
                (deviceActivityState == ActivityState.updatePending ||
                        deviceActivityState == ActivityState.upgradeInProgress);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public ChargerTech getChargerTech() {
        return chargerTech;
    }

    public OnOff getChargingState() {
        return chargingState;
    }

    @Override
    public PowerState getPowerState() {
        // On battery only when a battery tech is reported and no charger is. For example, a
        // battery with chargerTech none gives OnBattery(batteryLevel). Any charger gives
        // AcPowered, and so does batteryTech none.
        if (batteryTech != BatteryTech.none && chargerTech == ChargerTech.none) {
            return new PowerState.OnBattery(batteryLevel);
        } else {
            return new PowerState.AcPowered();
        }
    }

    /**
     * Returns the raw batteryTime value, which is -1 until it has been reported.
     */
    public int getBackupBoxBatteryLifeSeconds() {
        return batteryTime;
    }

    public NetworkConnectionState.Wifi getWifiState() {
        // Returns null until both the storage and its network module exist; getLteState behaves
        // the same way.
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) return networkModuleStorage.getNetworkModule().getWifiState();
        return null;
    }

    public NetworkConnectionState.Lte getLteState() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) return networkModuleStorage.getNetworkModule().getLteState();
        return null;
    }

    public List<NetworkConnectionState> getNetworkConnectionStates() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) return networkModuleStorage.getNetworkModule().getNetworkConnectionStates();
        // Returns a new empty list on each call when there is no module, rather than null.
        return new ArrayList<>();
    }

    @Override
    public NetworkConnectionState getActiveNetworkConnectionState() {
        // Returns the Unknown singleton instead of null when no module is available.
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) return networkModuleStorage.getActiveNetworkConnectionState();
        else return NetworkConnectionState.Unknown.INSTANCE;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public NetworkState getNetworkState() {
        // Unlike getActiveNetworkConnectionState, this returns null instead of Unknown when no
        // module is available.
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) return new NetworkConnectionStateAdapter().convert(networkModuleStorage.getActiveNetworkConnectionState());
        return null;
    }


    public boolean isChirpEnabled() {
        return isChirpEnabled;
    }

    public boolean isMicrophoneMuted() {
        return isMicrophoneMuted;
    }

    public boolean isPinBasedArmingEnabled() {
        return pinBasedArming;
    }

    public int getSpeakerVolume() {
        return speakerVolume;
    }

    public SensorModule.AlarmState getAlarmState() {
        // A missing alarm state reads as NONE, so callers never see null.
        return alarmState == null ? SensorModule.AlarmState.NONE : alarmState;
    }

    public boolean getSensorMotionState() {
        return sensorMotionState;
    }

    public SensorModule.Motion getMotion() {
        // Returns a new Motion on each call while none has been parsed, so changes made to it are
        // not kept.
        return motion == null ? new SensorModule.Motion() : motion;
    }

    public SensorModule.Alarm getAlarm() {
        return alarm;
    }

    public ActiveModeTest getActiveModeTest() {
        return activeModeTest;
    }

    public void onBSNotification(IBSNotification notification) {
        // Applies when the notification names no device or names this hub's device id. A null type
        // is ignored.
        if (notification.getSmartDevice() == null || notification.getSmartDevice().getDeviceId().equals(getDeviceId())) {
            if (notification.getType() == null) return;
            switch (notification.getType()) {
                case motionState:
                    // Overwrites the motion flag that parsePropertiesJsonObject also sets from
                    // motionState.
                    sensorMotionState = notification.getBooleanValue();
                    break;
                // CO and smoke notifications both write the single alarmState field. The value is
                // upper-cased; a null value or unknown name is logged and keeps the previous
                // state.
                case coState:
                case smokeState:
                    try {
                        alarmState = SensorModule.AlarmState.valueOf(notification.getStringValue().toUpperCase());
                    } catch (IllegalArgumentException | NullPointerException e) {
                        ArloLog.w(TAG, "Unexpected alarm state in notification", e);
                    }
                    break;
                // Any other notification type is only logged and changes no state.
                default:
                    ArloLog.w(TAG, "Unhandled property in notification");
                    break;
            }
        }
    }

    @Override
    public boolean hasGateway() {
        // The hub always reports true here, whatever its properties say.
        return true;
    }

    @Override
    public boolean needWiFiAPDiscovery() {
        return true;
    }
}
