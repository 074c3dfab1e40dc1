/*
 * Models a hub device as a gateway smart device, keeping its connection, power, alarm, motion,
 * audio and arming state in fields filled from property JSON. parsePropertiesJsonObject reads each
 * known key on its own, so a missing or malformed key keeps the earlier value. It then passes the
 * same object to the network module and notifies SSE listeners. Network getters go through a
 * NetworkModuleStorage that is created on the first properties parse, so before that they return
 * null, an empty list or Unknown. onBSNotification updates the motion and alarm fields from push
 * notifications that are addressed to this device or to no device.
 */
package com.lansalor.app.devices.security.hub;

import com.lansalor.app.camera.DeviceResourcesDiscoverer;
import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.communication.modules.network.NetworkConnectionStateful;
import com.lansalor.app.communication.modules.network.interop.NetworkConnectionStateAdapter;
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState;
import com.lansalor.app.communication.modules.network.storage.NetworkModuleStorage;
import com.lansalor.app.devices.security.hub.adapter.ActiveModeTestAdapter;
import com.lansalor.devices.sensors.SensorModule;
import com.lansalor.app.devices.sensors.json.SensorAlarmAdapter;
import com.lansalor.app.routines.domain.activemodes.test.ActiveModeTest;
import com.lansalor.app.utils.Constants;
import com.lansalor.app.utils.extension.json.JsonUtilsKt;
import com.lansalor.devices.enums.BatteryTech;
import com.lansalor.devices.enums.ChargerTech;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;
import com.lansalor.logger.ArloLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityHub extends GatewayArloSmartDevice implements PowerStateful, NetworkConnectionStateful, NetworkStateful {

    /**
     * The log tag comes from Constants.Security, not from this class, and is shared by every
     * message here.
     */
    public static final String TAG = Constants.Security.class.getSimpleName();
    /**
     * Compared with getModelId() to choose the hub product icon; any other model id falls back to
     * the parent's drawables.
     */
    public final static String SECURITY_HUB_MODEL_ID = "SH1001";
    /**
     * Starts as unavailable, which counts as offline, until a connectionState key is parsed.
     */
    private ConnectionState connectionState = ConnectionState.unavailable;
    private ChargerTech chargerTech = ChargerTech.none;
    private BatteryTech batteryTech = BatteryTech.none;
    private OnOff chargingState = OnOff.off;
    /**
     * -1 means no level has been received yet; getPowerState passes it on unchanged when the hub
     * is on battery.
     */
    private int batteryLevel = -1;
    /**
     * -1 until a batteryTime key is parsed; getBackupBoxBatteryLifeSeconds returns it as it is.
     */
    private int batteryTime = -1;
    private String publicKey = null;
    private boolean isChirpEnabled = true;
    private boolean isMicrophoneMuted = false;
    private int speakerVolume = 0;
    /**
     * Null until it is set by JSON or by a smoke or CO notification; getAlarmState reports NONE
     * while it is null.
     */
    private SensorModule.AlarmState alarmState;
    private boolean sensorMotionState = false;
    /**
     * Null until a motion key is parsed; getMotion hides the null from callers.
     */
    private SensorModule.Motion motion;
    /**
     * Starts non-null because the alarm adapter is given the current object as its base for each
     * conversion.
     */
    private SensorModule.Alarm alarm = new SensorModule.Alarm();
    /**
     * Created in parsePropertiesJsonObject, never in the constructors, so every network method
     * falls back until the first parse has run.
     */
    private NetworkModuleStorage networkModuleStorage;
    /**
     * Stays null until an activeModeTest key converts successfully, and the getter returns that
     * null unchanged.
     */
    private ActiveModeTest activeModeTest;
    private boolean pinBasedArming = false;

    @Override
    public DeviceResourcesDiscoverer createDeviceResourceDiscoverer() {
        return new SecurityHubDeviceResourceDiscoverer(this);
    }

    public SecurityHub() {
    }



    public SecurityHub(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getDrawableIdBig() {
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
        // The parent parses the shared properties first. Each block below then handles one key and
        // catches its own errors, so one bad value does not stop the keys after it.
        super.parsePropertiesJsonObject(jsonObject);

        try {
            if (jsonObject.has("connectionState")) {
                connectionState = ConnectionState.valueOf(jsonObject.getString("connectionState"));
                // Only unavailable and connecting count as offline; any other ConnectionState
                // value marks the hub online. An unknown name leaves the state as it was.
                setOnline(!(this.connectionState == ConnectionState.unavailable || this.connectionState == ConnectionState.connecting));
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.w(TAG, "Error when parsing connectionState.", e);
        }

        if (jsonObject.has("alarmState")) {
            try {
                // The incoming value is upper-cased to match the AlarmState constant names. An
                // unrecognised value leaves the alarm state as it was.
                this.alarmState = SensorModule.AlarmState.valueOf(jsonObject.getString("alarmState").toUpperCase());
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("motionState")) {
            // optBoolean yields false for a value that is neither a boolean nor a true/false
            // string, so a malformed motionState clears motion rather than keeping it.
            this.sensorMotionState = jsonObject.optBoolean("motionState");
        }

        try {
            if(jsonObject.has("motion")) {
                // The whole Motion object is replaced by Gson's mapping of the nested JSON; a
                // syntax error keeps the previous object.
                this.motion = new Gson().fromJson(JsonUtilsKt.getAsJsonElement(jsonObject, "motion"), SensorModule.Motion.class);
            }
        } catch (JsonSyntaxException e) {
            ArloLog.w(TAG, "Error when parsing motion and alarm", e);
        }

        try {
            if(jsonObject.has("alarm")) {
                // alarm can be null here only if an earlier conversion returned null, because the
                // field is assigned nowhere else.
                if (this.alarm == null) {
                    this.alarm = new SensorModule.Alarm();
                }
                this.alarm = new SensorAlarmAdapter(this.alarm).convert(jsonObject.getJSONObject("alarm"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Declared outside the try so the log for an unrecognised name can print the rejected
        // value.
        String state = null;
        try {
            if (jsonObject.has("state")) {
                state = jsonObject.getString("state");
                // The name is matched exactly, with no case change, unlike the enum keys above and
                // below.
                setActivityState(IBSNotification.ActivityState.valueOf(state));
            }

        } catch (IllegalArgumentException e) {
            ArloLog.e(TAG, String.format("Unexpected state: %s", state));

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
                this.publicKey = jsonObject.getString("publicKey");
            }
        } catch (JSONException e) {
            ArloLog.w(TAG, "Error when parsing publicKey", e);
        }

        try {
            if (jsonObject.has("batteryLevel")) {
                // getInt throws on a value that cannot be read as a number, which leaves the
                // previous level in place.
                this.batteryLevel = jsonObject.getInt("batteryLevel");
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Error when parsing batteryLevel.", e);
        }

        try {
            if (jsonObject.has("batteryTime")) {
                this.batteryTime = jsonObject.getInt("batteryTime");
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Error when parsing batteryTime.", e);
        }

        try {
            if (jsonObject.has("chargerTech")) {
                // The value is lower-cased to match the enum constant names. An unknown name leaves
                // the value as it was, here and for batteryTech and chargingState below.
                this.chargerTech = ChargerTech.valueOf(jsonObject.getString("chargerTech").toLowerCase());
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Error when parsing chargerTech.", e);
        }

        try {
            if (jsonObject.has("batteryTech")) {
                this.batteryTech = BatteryTech.valueOf(jsonObject.getString("batteryTech").toLowerCase());
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Error when parsing batteryTech.", e);
        }

        try {
            if (jsonObject.has("chargingState")) {
                this.chargingState = OnOff.valueOf(jsonObject.getString("chargingState").toLowerCase());
            }
        } catch (JSONException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Error when parsing chargingState.", e);
        }

        if (networkModuleStorage == null) {
            networkModuleStorage = new NetworkModuleStorage(this);
        }

        // The full properties object, not a nested part, goes to the network module. When storage
        // has no module, network data from this parse is dropped.
        if (networkModuleStorage.getNetworkModule() != null) {
            networkModuleStorage.getNetworkModule().parseNetworkPropertiesJsonObject(jsonObject);
        }

        if (jsonObject.has("chirp")) {
            // optJSONObject gives null when chirp is not an object. The optBoolean default keeps
            // the current setting when enabled is absent, so a partial update does not reset it.
            JSONObject chirp = jsonObject.optJSONObject("chirp");
            if (chirp != null) {
                isChirpEnabled = chirp.optBoolean("enabled", isChirpEnabled);
            }
        }

        if (jsonObject.has("mic")) {
            // Works like chirp: a missing or non-boolean mute keeps the current value.
            JSONObject mic = jsonObject.optJSONObject("mic");
            if (mic != null) {
                isMicrophoneMuted = mic.optBoolean("mute", isMicrophoneMuted);
            }
        }

        if (jsonObject.has("speaker")) {
            // A missing or non-numeric volume keeps the current speaker volume.
            JSONObject speaker = jsonObject.optJSONObject("speaker");
            if (speaker != null) {
                speakerVolume = speaker.optInt("volume", speakerVolume);
            }
        }

        if (jsonObject.has("activeModeTest")) {
            try {
                // The value is read as a string, not as a nested object, before it is handed to
                // the adapter.
                activeModeTest = new ActiveModeTestAdapter().convert(jsonObject.getString("activeModeTest"));
            } catch (JSONException e) {
                ArloLog.e(TAG, "Error when parsing activeModeTest.", e);
            }
        }

        if (jsonObject.has("pinBasedArming")) {
            // Unlike the chirp, mic and speaker blocks, a non-boolean value here resets arming to
            // false instead of keeping the old setting.
            this.pinBasedArming = jsonObject.optBoolean("pinBasedArming", false);
        }

        // Listeners are told after every parse, with no resource, even when no recognised key was
        // present.
        sendHubUpdated(null);
    }

    /**
     * A separate entry point for connectivity responses. It does nothing until
     * parsePropertiesJsonObject has created the storage and a module exists.
     */
    public void parseNetworkResponsePropertiesJsonObject(JSONObject jsonObject) {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            networkModuleStorage.getNetworkModule().parseNetworkConnectivityJsonObject(jsonObject);
        }
    }

    /**
     * The hub fills both the gateway and the smart device slots of the notification because it
     * acts as its own gateway.
     */
    private void sendHubUpdated(DeviceResource resource) {

        DeviceNotification notification = new DeviceNotification();
        notification.setGatewayDevice(this);
        notification.setSmartDevice(this);
        notification.setResource(resource);
        SseUtils.notificateSSEListeners(notification);
    }

    @Override
    public boolean hasGateway() {
        return true;
    }

    @Override
    public boolean needWiFiAPDiscovery() {
        return true;
    }

    @Override
    public boolean isUpdateAvailable() {
        IBSNotification.ActivityState activityState = getActivityState();
        // An update is offered only when the parent reports one and the activity state is known
        // and neither pending nor in progress; a null state hides the update.
        return super.isUpdateAvailable() && activityState != null && activityState != IBSNotification.ActivityState.updatePending && activityState != IBSNotification.ActivityState.upgradeInProgress;
    }

    public boolean isDeviceUpdating() {
        IBSNotification.ActivityState activityState = getActivityState();
        // A null state returns false, so before any state is parsed both this and
        // isUpdateAvailable report false.
        if (activityState != null && (activityState == IBSNotification.ActivityState.updatePending || activityState == IBSNotification.ActivityState.upgradeInProgress)) {
            return true;
        }
        return false;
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
        // On battery only when a battery type is known and no charger is reported. For example, a
        // known battery with chargerTech none gives OnBattery(batteryLevel). Any charger, or both
        // set to none, gives AcPowered.
        return (batteryTech != BatteryTech.none && chargerTech == ChargerTech.none)
                ? new PowerState.OnBattery(batteryLevel)
                : new PowerState.AcPowered();
    }

    public int getBackupBoxBatteryLifeSeconds() {
        return batteryTime;
    }

    public NetworkConnectionState.Wifi getWifiState() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            return networkModuleStorage.getNetworkModule().getWifiState();
        }
        return null;
    }

    public NetworkConnectionState.Lte getLteState() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            return networkModuleStorage.getNetworkModule().getLteState();
        }
        return null;
    }

    public List<NetworkConnectionState> getNetworkConnectionStates() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            return networkModuleStorage.getNetworkModule().getNetworkConnectionStates();
        }
        // Returns a new empty list rather than null when there is no module.
        return new ArrayList<>();
    }

    @Override
    public NetworkConnectionState getActiveNetworkConnectionState() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            // The active state is read from the storage, not from the module, but both must exist;
            // otherwise Unknown is returned.
            return networkModuleStorage.getActiveNetworkConnectionState();
        }
        return NetworkConnectionState.Unknown.INSTANCE;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public NetworkState getNetworkState() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            // Converts the storage's active state into the generic NetworkState. Without a module
            // it returns null, where getActiveNetworkConnectionState returns Unknown.
            return new NetworkConnectionStateAdapter().convert(networkModuleStorage.getActiveNetworkConnectionState());
        }
        return null;
    }

    public boolean isChirpEnabled() {
        return isChirpEnabled;
    }

    public boolean isMicrophoneMuted() {
        return isMicrophoneMuted;
    }

    public boolean isPinBasedArmingEnabled() {
        return this.pinBasedArming;
    }

    public int getSpeakerVolume() {
        return speakerVolume;
    }

    public SensorModule.AlarmState getAlarmState() {
        return alarmState == null ? SensorModule.AlarmState.NONE : alarmState;
    }

    public boolean getSensorMotionState() {
        return sensorMotionState;
    }

    public SensorModule.Motion getMotion() {
        // While no motion has been parsed, each call builds a new empty Motion, so changes a
        // caller makes to it are not kept.
        return motion == null ? new SensorModule.Motion() : motion;
    }

    public SensorModule.Alarm getAlarm() {
        // This can be null only if the alarm adapter returned null during a parse.
        return alarm;
    }

    public ActiveModeTest getActiveModeTest() {
        return activeModeTest;
    }

    public void onBSNotification(IBSNotification notification) {
        // Notifications about another device are ignored; one that names no smart device is
        // treated as meant for this hub.
        if (notification.getSmartDevice() != null && !notification.getSmartDevice().getDeviceId().equals(this.getDeviceId())) {
            return;
        }
        if (notification.getType() == null) {
            return;
        }

        switch (notification.getType()) {
            case motionState:
                // Unlike a properties parse, this path sends no SSE event after changing state.
                sensorMotionState = notification.getBooleanValue();
                break;
            case smokeState:
            case coState:
                // Smoke and CO notifications share one AlarmState field, so the most recent one
                // overwrites the other. An unknown value leaves the alarm state as it was.
                try {
                    alarmState = SensorModule.AlarmState.valueOf(notification.getStringValue().toUpperCase());
                } catch (IllegalArgumentException e) {
                    ArloLog.w(TAG, "Unexpected alarm state in notification", e);
                }
                break;
            default:
                // Other notification types change nothing and are only logged.
                ArloLog.w(TAG, "Unhandled property in notification");
        }
    }
}
