/*
 * Holds the reported state of a light: colors and pattern, brightness, battery and charging,
 * motion and connection. parsePropertiesJsonObject lets the parent parse shared fields and reads
 * each light key only when it is present. It then parses version data and hands a Light
 * DeviceNotification to SseUtils.notificateSSEListeners. Unknown enum text mostly falls back to a
 * fixed default, while unreadable values are printed and leave the field as it was. Power state,
 * online status and motion state are derived from these fields on each call, and getMultiJson
 * writes the multi colors back in the same 0xRRGGBB form the parser reads.
 */
package com.lansalor.devices.lights;

import android.graphics.Color;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.enums.BatteryTech;
import com.lansalor.devices.enums.ChargerTech;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;
import com.lansalor.logger.ArloLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Light device class
 *
 */
public class LightInfo extends ArloSmartDevice implements PowerStateful {
    private static final String TAG = "LightInfo";

    public final static String LIGHT_MODEL_ID = "AL1101";
    /**
     * Starting value for motionSetupModeSensitivity, kept until JSON supplies that key.
     */
    public final static int    DEFAULT_SENSITIVITY_VALUE = 80;
    public final static int    PREVIEW_SECONDS = 10;

    /**
     * Both start empty rather than null, so the getters return null only after a setter has been
     * given null.
     */
    private String mUUID = "";
    private String mAuthCode = "";
    /**
     * Starts as connecting, so isOnline is false and getPowerState returns null until parsed JSON
     * reports available.
     */
    private ConnectionState connectionState = ConnectionState.connecting;
    private ActivityState activityState;
    private ColorMode colorMode;
    private Pattern pattern;
    /**
     * Holds a packed ARGB int from Color.parseColor, so a reported "0x00FF00" becomes opaque green
     * 0xFF00FF00.
     */
    private int singleColor;
    /**
     * Slots for multi mode, reached by index 1 to 3 through getColor and setColor, and written
     * back without alpha by getMultiJson.
     */
    private int color1;
    private int color2;
    private int color3;
    private int cycle;
    private int duration;
    private Flash flash;
    private int brightness;
    private boolean isMotionDetected;
    private OnOff lampState;
    private long sleepTimeRel;
    private long sleepTime;
    private boolean isRangeFinderTestEnabled;
    /**
     * Boxed so it stays null until a "manual" key is parsed; isManualLight then returns null for
     * not reported, which is distinct from false.
     */
    private Boolean isManualLight;

    /**
     * This level, together with batteryTech, chargerTech and chargingState, feeds
     * PowerState.calculate in getPowerState.
     */
    private int batteryLevel;
    private BatteryTech batteryTech;
    private ChargerTech chargerTech;
    private OnOff chargingState;
    private boolean isChargeNotificationLedEnabled;

    /**
     * Null until a recipients array is parsed; each parse replaces the whole set.
     */
    private Set<String> lowBatteryAlertRecipients;
    private boolean isLowBatteryAlertEnabled;

    /**
     * Starts at -1 and keeps that value until JSON carries alsSensitivity.
     */
    private int alsSensitivity = -1; /* Ambient Light Sensor Sensitivity */
    private int motionSetupModeSensitivity = LightInfo.DEFAULT_SENSITIVITY_VALUE; /* Motion Setup Mode Sensitivity */
    private boolean motionSetupModeEnabled = false;

    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
    }

    /**
     * Parsing JSON object to ArloSmartdevice
     */
    @Override
    public void parsePropertiesJsonObject(JSONObject jsObj)
    {
        // The parent parses its shared fields first, so the notification sent at the end carries
        // both parent and light state.
        super.parsePropertiesJsonObject(jsObj);

        if (jsObj.has("colorMode")) {
            try {
                // Text is lowercased to match the lowercase constants, e.g. "Multi" becomes multi.
                // Unknown text such as "rainbow" throws IllegalArgumentException and falls back to
                // single.
                colorMode = ColorMode.valueOf(jsObj.getString("colorMode").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                colorMode = ColorMode.single;
                ArloLog.d(TAG, "Not supported colorMode: " + jsObj.optString("colorMode", "-"), true);
            }
        }

        // Catching Throwable means any bad value keeps the prior sensitivity, which is 80 if none
        // was ever parsed.
        try {
            if (jsObj.has("motionSetupModeSensitivity")) {
                motionSetupModeSensitivity = jsObj.getInt("motionSetupModeSensitivity");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        if (jsObj.has("pattern")) {
            try {
                // Lowercased like colorMode; unknown text falls back to flood.
                pattern = Pattern.valueOf(jsObj.getString("pattern").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                pattern = Pattern.flood;
                ArloLog.d(TAG, "Not supported pattern: " + jsObj.optString("pattern", "-"), true);
            }
        }

        if (jsObj.has("single")) {
            try {
                // Backend colors arrive as 0xRRGGBB, and swapping the prefix gives the #RRGGBB
                // form Color.parseColor reads, e.g. "0xFF0000" becomes "#FF0000" and then
                // 0xFFFF0000 with full alpha.
                singleColor = Color.parseColor(jsObj.getString("single").replace("0x", "#"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("multi")) {
            try {
                // Each of color1, color2, color3 and cycle is optional inside multi. If multi is
                // not an object, getJSONObject throws and none of them change.
                JSONObject multi = jsObj.getJSONObject("multi");
                if (multi.has("color1")) {
                    try {
                        color1 = Color.parseColor(multi.getString("color1").replace("0x", "#"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (multi.has("color2")) {
                    try {
                        color2 = Color.parseColor(multi.getString("color2").replace("0x", "#"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (multi.has("color3")) {
                    try {
                        color3 = Color.parseColor(multi.getString("color3").replace("0x", "#"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (multi.has("cycle")) {
                    try {
                        cycle = multi.getInt("cycle");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("duration")) {
            try {
                duration = jsObj.getInt("duration");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("flash")){
            try {
                // Unknown flash text falls back to off.
                flash = Flash.valueOf(jsObj.getString("flash").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                flash = Flash.off;
                ArloLog.d(TAG, "Not supported flash: " + jsObj.optString("flash", "-"), true);
            }
        }

        if (jsObj.has("brightness")) {
            try {
                brightness = jsObj.getInt("brightness");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("batteryLevel")) {
            try {
                batteryLevel = jsObj.getInt("batteryLevel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("batteryTech")) {
            try {
                // Unknown text maps to none. The same holds for chargerTech below, where none
                // makes isConnectedToPowerSource return false.
                batteryTech = BatteryTech.valueOf(jsObj.getString("batteryTech").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                batteryTech = BatteryTech.none;
                ArloLog.d(TAG, "Not supported batteryTech: " + jsObj.optString("batteryTech", "-"), true);
            }
        }

        if (jsObj.has("chargerTech")) {
            try {
                chargerTech = ChargerTech.valueOf(jsObj.getString("chargerTech").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                chargerTech = ChargerTech.none;
                ArloLog.d(TAG, "Not supported chargerTech: " + jsObj.optString("chargerTech", "-"), true);
            }
        }

        if (jsObj.has("chargingState")) {
            try {
                // Unknown charging or lamp state text falls back to off.
                chargingState = OnOff.valueOf(jsObj.getString("chargingState").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                chargingState = OnOff.off;
                ArloLog.d(TAG, "Not supported chargingState: " + jsObj.optString("chargingState", "-"), true);
            }
        }

        // The JSON key lacks the trailing d of the field name, so it must be spelled exactly
        // chargeNotificationLedEnable.
        if (jsObj.has("chargeNotificationLedEnable")) {
            try {
                isChargeNotificationLedEnabled = jsObj.getBoolean("chargeNotificationLedEnable");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("lampState"))
        {
            try {
                lampState = OnOff.valueOf(jsObj.getString("lampState").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                lampState = OnOff.off;
                ArloLog.d(TAG, "Not supported lampState: " + jsObj.optString("lampState", "-"), true);
            }
        }

        if (jsObj.has("sleepTimeRel")) {
            try {
                sleepTimeRel = jsObj.getLong("sleepTimeRel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("sleepTime")) {
            try {
                sleepTime = jsObj.getLong("sleepTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("manual")) {
            try {
                // Sets the boxed flag, after which isManualLight no longer returns null.
                isManualLight = jsObj.getBoolean("manual");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("motionDetected")) {
            // A true value here makes getMotionState report triggered regardless of the parent's
            // state.
            try {
                isMotionDetected = jsObj.getBoolean("motionDetected");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("connectionState")) {
            try {
                // Unknown text falls back to unavailable, which makes isOnline false and
                // getPowerState return null.
                connectionState = ConnectionState.valueOf(jsObj.getString("connectionState").toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                connectionState = ConnectionState.unavailable;
                ArloLog.d(TAG, "Not supported connectionState: " + jsObj.optString("connectionState", "-"), true);
            }
        }

        if (jsObj.has("lowBatteryAlert")) {
            try {
                // Delegates parsing of enabled and recipients; a value that is not an object is
                // printed and both stay unchanged.
                parseJSONLowBatteryAlert(jsObj.getJSONObject("lowBatteryAlert"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("activityState")) {
            try {
                // Unlike the other enums, this text is not lowercased, and unknown text only logs,
                // leaving the previous activityState in place.
                activityState = ActivityState.valueOf(jsObj.getString("activityState"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                ArloLog.d(TAG, "Not supported activityState: " + jsObj.optString("activityState", "-"), true);
            }
        }

        if (jsObj.has("alsSensitivity")) {
            try {
                alsSensitivity = jsObj.getInt("alsSensitivity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("motionSetupModeEnabled")) {
            try {
                motionSetupModeEnabled = jsObj.getBoolean("motionSetupModeEnabled");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Version fields are parsed after all light fields and before the notification, so
        // listeners see them too.
        super.parseVersionJsonObject(jsObj);

        // Sent last so listeners read a fully updated object; it is sent even when no light key
        // was present.
        sendLightUpdated();
    }

    /**
     * Each key is optional; a missing enabled key keeps the current flag.
     */
    private void parseJSONLowBatteryAlert(JSONObject jsObj) {
        if (jsObj.has("enabled")) {
            try {
                isLowBatteryAlertEnabled = jsObj.getBoolean("enabled");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsObj.has("recipients")) {
            try {
                JSONArray recipientArray = jsObj.getJSONArray("recipients");
                // The set is rebuilt on each parse, so recipients dropped from the array
                // disappear. An empty array gives an empty set, and duplicates collapse, e.g.
                // ["a","a"] gives {"a"}. If reading an element fails, the set keeps the entries
                // added before it.
                lowBatteryAlertRecipients = new HashSet<>();
                for (int i = 0; i < recipientArray.length(); ++i)
                {
                    if (lowBatteryAlertRecipients == null) {
                        lowBatteryAlertRecipients = new HashSet<>();
                    }
                    lowBatteryAlertRecipients.add(recipientArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps this object, its unique id and the Light resource in a DeviceNotification for the SSE
     * listeners. Setters send nothing themselves, so callers that change fields through them must
     * call this to announce the change.
     */
    public void sendLightUpdated()
    {
        DeviceNotification deviceNotification = new DeviceNotification();
        deviceNotification.setSmartDevice(this);
        deviceNotification.setUniqueId(getUniqueId());
        deviceNotification.setResource(DeviceResource.Light.INSTANCE);
        SseUtils.notificateSSEListeners(deviceNotification);
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    public void setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public int getSingleColor() {
        return singleColor;
    }

    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
    }

    /**
     * Index 1 and 2 pick those slots; 3 and any other value, such as 0 or 4, return color3.
     */
    public int getColor(int index) {
        switch (index) {
            case 1:
                return color1;
            case 2:
                return color2;
            case 3:
            default:
                return color3;
        }
    }

    /**
     * Indexes outside 1 to 3 change nothing, unlike getColor, which maps them to color3.
     */
    public void setColor(int index, int color) {
        switch (index) {
            case 1:
                color1 = color;
                break;
            case 2:
                color2 = color;
                break;
            case 3:
                color3 = color;
                break;
        }
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public BatteryTech getBatteryTech() {
        return batteryTech;
    }

    public void setBatteryTech(BatteryTech batteryTech) {
        this.batteryTech = batteryTech;
    }

    public ChargerTech getChargerTech() {
        return chargerTech;
    }

    public void setChargerTech(ChargerTech chargerTech) {
        this.chargerTech = chargerTech;
    }

    public OnOff getChargingState() {
        return chargingState;
    }

    public void setChargingState(OnOff chargingState) {
        this.chargingState = chargingState;
    }

    public boolean isChargeNotificationLedEnabled() {
        return isChargeNotificationLedEnabled;
    }

    public void setChargeNotificationLedEnabled(boolean chargeNotificationLedEnabled) {
        isChargeNotificationLedEnabled = chargeNotificationLedEnabled;
    }

    public OnOff getLampState() {
        return lampState;
    }

    public void setLampState(OnOff lampState) {
        this.lampState = lampState;
    }

    public boolean isMotionDetected() {
        return isMotionDetected;
    }

    public void setMotionDetected(boolean motionDetected) {
        isMotionDetected = motionDetected;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isLowBatteryAlertEnabled() {
        return isLowBatteryAlertEnabled;
    }

    public void setLowBatteryAlertEnabled(boolean lowBatteryAlertEnabled) {
        isLowBatteryAlertEnabled = lowBatteryAlertEnabled;
    }

    public Set<String> getLowBatteryAlertRecipients() {
        return lowBatteryAlertRecipients;
    }

    public void setLowBatteryAlertRecipients(Set<String> lowBatteryAlertRecipients) {
        this.lowBatteryAlertRecipients = lowBatteryAlertRecipients;
    }

    public int getAlsSensitivity() {
        return alsSensitivity;
    }

    public void setAlsSensitivity(int alsSensitivity) {
        this.alsSensitivity = alsSensitivity;
    }

    /**
     * Masks off alpha and writes six uppercase hex digits after 0x, the form
     * parsePropertiesJsonObject reads back, e.g. 0xFF00FF00 & 0xffffff = 0x00FF00 gives
     * "0x00FF00". Only the three colors and cycle are included.
     */
    public JSONObject getMultiJson() {
        JSONObject multi = new JSONObject();
        try {
            multi.put("color1", String.format("0x%06X", 0xffffff & color1));
            multi.put("color2", String.format("0x%06X", 0xffffff & color2));
            multi.put("color3", String.format("0x%06X", 0xffffff & color3));
            multi.put("cycle", cycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return multi;
    }

    /**
     * Constants are lowercase because parsing lowercases the JSON text before valueOf; Pattern
     * below follows the same rule.
     */
    public enum ColorMode {
        white,
        single,
        multi
    }

    public enum Pattern {
        flood,
        spot
    }

    /**
     * Each mode carries a fixed duration returned by getDuration: 0 for off, 1000 for slow and 500
     * for fast.
     */
    public enum Flash {
        off(0),
        slow(1000),
        fast(500);

        private long duration;

        Flash(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getSleepTimeRel() {
        return sleepTimeRel;
    }

    public void setSleepTimeRel(long sleepTimeRel) {
        this.sleepTimeRel = sleepTimeRel;
    }


    /**
     * Returns null while chargerTech has never been reported, and false for none, including
     * unknown text mapped to none. Any other charger kind gives true.
     */
    public Boolean isConnectedToPowerSource() {
        if(chargerTech == null) {
            return null;
        }
        return (chargerTech != ChargerTech.none);
    }


    public boolean isRangeFinderTestEnabled() {
        return isRangeFinderTestEnabled;
    }

    public Boolean isManualLight() {
        return isManualLight;
    }

    public void setRangeFinderTestEnabled(boolean isEnabled) {
        this.isRangeFinderTestEnabled = isEnabled;
    }

    /**
     * Return true if bridge update is in progress
     * @return true if firmware update is in progress or false it not
     */
    public boolean isBridgeUpdateInProgress() {
        // Only a BridgeInfo parent is asked; with no parent, or a parent of any other type, the
        // answer is false.
        if ( (getParent() != null) && (getParent() instanceof BridgeInfo) ) {
            return (((BridgeInfo) getParent()).isUpdateInProgress());
        } else
            return false;
    }

    @Override
    public PowerState getPowerState() {
        // Power state is reported only while available, e.g. a new object that is still connecting
        // returns null even if battery data was parsed. Otherwise the battery and charger fields
        // go to PowerState.calculate, where batteryTech, chargerTech and chargingState may still
        // be null if never reported.
        if(connectionState != ConnectionState.available) {
            return null;
        }

        return PowerState.calculate(batteryTech, batteryLevel, chargerTech, chargingState);
    }

    @Override
    public TriggerState getMotionState() {

        // The local motionDetected flag overrides the parent; when it is false, the parent's
        // motion state is returned.
        if(isMotionDetected)
        {
            return TriggerState.triggered;
        }
        return super.getMotionState();
    }

    /**
     * Boxes the int, so the result is never null and defaults to 80.
     */
    public Integer getMotionSetupModeSensitivity() {
        return motionSetupModeSensitivity;
    }

    public void setMotionSetupModeSensitivity(int motionSetupModeSensitivity) {
        this.motionSetupModeSensitivity = motionSetupModeSensitivity;
    }

    public boolean getMotionSetupModeEnabled() {
        return motionSetupModeEnabled;
    }

    public void setMotionSetupModeEnabled(boolean motionSetupModeEnabled) {
        this.motionSetupModeEnabled = motionSetupModeEnabled;
    }

    @Override
    public boolean isOnline() {
        // Only available counts as online; connecting, unavailable and every other state read as
        // offline.
        return getConnectionState() == ConnectionState.available;
    }

    @Override
    public boolean isUpdateAvailable() {
        // Always false for lights, regardless of parsed version data.
        return  false;
    }
}
