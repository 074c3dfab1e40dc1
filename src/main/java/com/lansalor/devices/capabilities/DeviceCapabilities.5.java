package com.lansalor.devices.capabilities;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapabilities implements IServerResponseParser {
    public static final String TAG;

    public static class EnumHolder<T> {
        private List<T> values = new ArrayList<>();
        private T defaultValue = null;

        public void setValues(List<T> values) {
            // Keeps the given list itself rather than a copy, so later addValue calls also change
            // the caller's list, and an unmodifiable list makes them throw.
            this.values = values;
        }

        public void addValues(List<T> values) {
            this.values.addAll(values);
        }

        public void addValue(T value) {
            this.values.add(value);
        }

        public void removeValue(T value) {
            // Because the parameter is of type T, this calls List.remove(Object) even in an
            // EnumHolder<Integer>. It removes the first element equal to the value, never the
            // element at that index, and does nothing if the value is absent.
            values.remove(value);
        }

        public List<T> getValues() {
            return values;
        }

        public void setDefault(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        public T getDefault() {
            return defaultValue;
        }

        public int getCount() {
            return values.size();
        }
    }

    public class DeviceGrouping {
        private boolean isCrossGatewayGroupingEnabled = false;
        private DoorbellGroup doorbellGroup = null;

        private DeviceGrouping(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        /**
         * A single try covers both keys. A "crossGatewayGrouping" value that getBoolean rejects
         * throws before "doorbell" is read, and doorbellGroup stays null.
         */
        private void parseJsonObject(JSONObject jsonObject) {
            try {
                if(jsonObject.has("crossGatewayGrouping")) {
                    isCrossGatewayGroupingEnabled = jsonObject.getBoolean("crossGatewayGrouping");
                }
                if(jsonObject.has("doorbell")) {
                    doorbellGroup = new DoorbellGroup(jsonObject.getJSONObject("doorbell"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public boolean isCrossGatewayGroupingEnabled() {
            return isCrossGatewayGroupingEnabled;
        }

        public DoorbellGroup getDoorbellGroup() {
            return doorbellGroup;
        }
    }

    // Supported devices with a fixed list of camera model ids.
    private class LegacyGatewaysSupportedDevices extends SupportedDevices {

        /**
         * Starts from the default maxima of the no-argument constructor and never reads JSON, so
         * only the fixed ids below are supported.
         */
        LegacyGatewaysSupportedDevices() {
            super();
            gatewaySupportedModelIDs.addAll(
                    Arrays.asList("VMC3030", "VMC4030", "VMC4030p", "VMC3010", "VZC3010", "VZC3030")
            );
        }
    }

    public class SupportedDevices {
        private static final int MAX_CAMERAS     = -1;
        private static final int MAX_CHIMES      = 5;
        private static final int MAX_DOORBELLS   = 2;

        protected Set<String>        gatewaySupportedModelIDs = new HashSet<>();
        private Hashtable<DEVICE_TYPE, Integer> mDeviceMap  = new Hashtable<>();

        /**
         * These are the maxima used when the JSON gives no "max" for a type.
         */
        private SupportedDevices() {
            mDeviceMap.put(DEVICE_TYPE.camera,  MAX_CAMERAS);
            mDeviceMap.put(DEVICE_TYPE.chime,   MAX_CHIMES);
            mDeviceMap.put(DEVICE_TYPE.doorbell, MAX_DOORBELLS);
        }

        private SupportedDevices(JSONObject jsonObject) {
            this();
            parseJsonObject(jsonObject);
        }

        /**
         * Each device type is parsed in its own try block, so a malformed camera section does not
         * stop chime or doorbell from being read. Within one section, model ids added before a
         * failing entry stay in the set.
         */
        private void parseJsonObject(JSONObject jsonObject) {
            try {
                if(jsonObject.has("camera")) {
                    JSONObject cameraObject = jsonObject.getJSONObject("camera");

                    if(cameraObject.has("max")) {
                        int maxNumberOfCamera = cameraObject.getInt("max");
                        mDeviceMap.put(DEVICE_TYPE.camera, maxNumberOfCamera);
                    }

                    // Cameras have no fallback model id: without "modelIds", only the maximum can
                    // change.
                    if(cameraObject.has("modelIds")) {
                        JSONArray jsonArray = cameraObject.getJSONArray("modelIds");

                        for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                            gatewaySupportedModelIDs.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if(jsonObject.has("chime")) {
                    JSONObject chimeObject = jsonObject.getJSONObject("chime");

                    if(chimeObject.has("max")) {
                        int maxNumberOfChimes = chimeObject.getInt("max");
                        mDeviceMap.put(DEVICE_TYPE.chime, maxNumberOfChimes);
                    }

                    // An explicit but empty "modelIds" array adds nothing and the AC1001 fallback
                    // is not used; only a missing key triggers it.
                    if(chimeObject.has("modelIds")) {
                        JSONArray jsonArray = chimeObject.getJSONArray("modelIds");

                        for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                            gatewaySupportedModelIDs.add(jsonArray.getString(i));
                        }
                    }
                    else {
                        // if we have chime object - we support AC1001
                        gatewaySupportedModelIDs.add("AC1001");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if(jsonObject.has("doorbell")) {
                    JSONObject doorbellObject = jsonObject.getJSONObject("doorbell");

                    if(doorbellObject.has("max")) {
                        int maxNumberOfDoorbells = doorbellObject.getInt("max");
                        mDeviceMap.put(DEVICE_TYPE.doorbell, maxNumberOfDoorbells);
                    }

                    // Same rule as for chimes: an empty "modelIds" array adds nothing, and only a
                    // missing key adds AAD1001.
                    if(doorbellObject.has("modelIds")) {
                        JSONArray jsonArray = doorbellObject.getJSONArray("modelIds");

                        for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                            gatewaySupportedModelIDs.add(jsonArray.getString(i));
                        }
                    }
                    else {
                        // if we have doorbell object - we support AAD1001
                        gatewaySupportedModelIDs.add("AAD1001");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getMaxDevices(DEVICE_TYPE deviceType) {

            if(mDeviceMap.containsKey(deviceType)) {
                return mDeviceMap.get(deviceType);
            }

            // Any type missing from the map gets -1, the same value the camera entry starts with.
            return MAX_CAMERAS;
        }


        /**
         * True for camera, chime and doorbell whatever the JSON holds, because the constructor
         * puts all three into the map.
         */
        public boolean hasSupportedDevice(DEVICE_TYPE deviceType) {
            return mDeviceMap.containsKey(deviceType);
        }

        /**
         * Matching ignores case, so "vmc4030P" matches "VMC4030p".
         */
        public boolean hasSupportedModelId(String destModelId) {
            return Stream.of(gatewaySupportedModelIDs).anyMatch(modelId -> modelId.equalsIgnoreCase(destModelId));
        }

        /**
         * Both sides are upper-cased before the disjoint test, so the check ignores case. An empty
         * set gives false, and a null id in either set throws NullPointerException.
         */
        public boolean hasAtLeastOneModelIdFrom(Set<String> modelIds) {
            Set<String> upperIds = Stream.of(modelIds)
                    .map(String::toUpperCase)
                    .collect(Collectors.toSet());

            return !Collections.disjoint(Stream.of(gatewaySupportedModelIDs)
                    .map(String::toUpperCase)
                    .collect(Collectors.toSet()), upperIds);
        }
    }

    public class TraditionalChime {

        private static final int DIGITAL_DURATION = 4;
        private static final int MECHANICAL_DURATION = 320;
        private DoorbellModule.TraditionalChimeType defaultChimeType = DoorbellModule.TraditionalChimeType.mechanical;
        private Hashtable<DoorbellModule.TraditionalChimeType, TraditionalChimeItem> chimeList = new Hashtable<>();

        /**
         * Returns null for a type that was not parsed.
         */
        public TraditionalChimeItem getTraditionalChimeType(DoorbellModule.TraditionalChimeType chimeType) {
            return chimeList.get(chimeType);
        }

        public TraditionalChime(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        private void parseJsonObject(JSONObject jsonObject) {

            if (jsonObject == null)
                return;

            // One try covers the whole parse. A JSONException inside the type loop drops the
            // remaining elements and also skips reading "default", which then stays mechanical.
            try {

                if (jsonObject.optJSONArray("type") != null) {

                    JSONArray array = jsonObject.getJSONArray("type");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject chimeObject = array.getJSONObject(i);

                        // Only the first key of each array element names the chime type. Any
                        // further keys in that element are ignored, and an element with no keys is
                        // skipped.
                        Iterator<String> iterator = chimeObject.keys();
                        DoorbellModule.TraditionalChimeType chimeType;

                        if (iterator.hasNext()) {
                            String chimeTypeString = iterator.next();
                            try {
                                chimeType = DoorbellModule.TraditionalChimeType.valueOf(chimeTypeString);
                            } catch (IllegalArgumentException ex) {
                                ArloLog.e(TAG, "Invalid chime type enum: " + chimeTypeString);
                                // An unknown type name skips just this element; the rest of the
                                // array is still read.
                                continue;
                            }

                            TraditionalChimeItem chimeItem = new TraditionalChimeItem(chimeType);

                            JSONObject chimeTypeObject = chimeObject.getJSONObject(chimeTypeString);

                            // Without "duration", digital gets a default of 4 and mechanical gets
                            // 320; any other type gets no default.
                            if(chimeTypeObject != null && chimeTypeObject.has("duration")) {
                                JSONObject durationObject = chimeTypeObject.getJSONObject("duration");
                                chimeItem.getDurationRange().parseJsonObject(durationObject);
                            } else {
                                // just in case we don't have "duration" choices from camera
                                switch (chimeType) {
                                    case digital:
                                        chimeItem.getDurationRange().setDefault(DIGITAL_DURATION);
                                        break;
                                    case mechanical:
                                        chimeItem.getDurationRange().setDefault(MECHANICAL_DURATION);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // A type listed twice replaces the earlier item, so the last entry
                            // wins.
                            chimeList.put(chimeType, chimeItem);
                        }
                    }
                }

                // If "default" is missing, getString throws JSONException, which the outer handler
                // catches after the chime list is already built. An unknown name is logged and
                // mechanical is kept.
                if(jsonObject.optString("default") != null) {
                    try {
                        defaultChimeType = DoorbellModule.TraditionalChimeType.valueOf(jsonObject.getString("default"));
                        ArloLog.d(TAG, "Default traditional chime " + defaultChimeType);
                    }  catch (IllegalArgumentException ex) {
                        ArloLog.e(TAG, "Invalid default chime type");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public DoorbellModule.TraditionalChimeType getDefaultChimeType() {
            return defaultChimeType;
        }
    }

    public class TraditionalChimeItem {

        private DoorbellModule.TraditionalChimeType chimeType;
        private RangeHolder durationRange;

        public TraditionalChimeItem(DoorbellModule.TraditionalChimeType chimeType) {
            this.chimeType = chimeType;
            this.durationRange = new RangeHolder();
        }

        public RangeHolder getDurationRange() {
            return durationRange;
        }

        public DoorbellModule.TraditionalChimeType getTraditionalChimeType() {
            return chimeType;
        }
    }

    public class LEDBehavior {
        private boolean hasStreamingLed = false;
        private boolean isStreamingLedEnabled = false;


        public LEDBehavior() { }

        public LEDBehavior(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            try {
                // hasStreamingLed is set before the default is read, so if "default" cannot be
                // read, the LED still counts as present but stays disabled.
                if (jsonObject.has("StreamingLed")) {
                    hasStreamingLed = true;
                    isStreamingLedEnabled = jsonObject.getJSONObject("StreamingLed").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse StreamingLed", ex, true);
            }
        }

        public boolean isStreamingLedEnabled() {
            return isStreamingLedEnabled;
        }

        public boolean hasStreamingLed() {
            return hasStreamingLed;
        }
    }

    public class ButtonLED {
        /**
         * The show flags start false while the values start true. A present key whose "default"
         * fails to parse leaves the option shown, and the value keeps what it had, true at first.
         */
        private boolean showBreatheOnMotion = false;
        private boolean breatheOnMotion = true;
        private boolean showSolidOnCall = false;
        private boolean solidOnCall = true;


        public ButtonLED() { }

        public ButtonLED(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            try {
                // Both spellings "BreathOnMotion" and "BreatheOnMotion" are accepted. The second
                // is read later, so it wins when both are present.
                if (jsonObject.has("BreathOnMotion")) {
                    showBreatheOnMotion = true;
                    breatheOnMotion = jsonObject.getJSONObject("BreathOnMotion").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse BreathMotion", ex, true);
            }

            try {
                if (jsonObject.has("BreatheOnMotion")) {
                    showBreatheOnMotion = true;
                    breatheOnMotion = jsonObject.getJSONObject("BreatheOnMotion").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse BreatheOnMotion", ex, true);
            }

            try {
                if (jsonObject.has("SolidOnCall")) {
                    showSolidOnCall = true;
                    solidOnCall = jsonObject.getJSONObject("SolidOnCall").getBoolean("default");
                }
            }
            catch (JSONException ex) {
                ArloLog.e(TAG, "Failed to parse SolidOnCall", ex, true);
            }
        }

        public boolean isBreatheOnMotion() {
            return breatheOnMotion;
        }


        public boolean isSolidOnCall() {
            return solidOnCall;
        }


        public boolean hasBreatheOnMotion() {
            return showBreatheOnMotion;
        }


        public boolean hasSolidOnCall() {
            return showSolidOnCall;
        }
    }

    /**
     * Static, unlike the other nested parsers, so it can be built without a DeviceCapabilities
     * instance.
     */
    public static class CallSettings {
        private boolean liveFeed = true;
        private boolean speaker = true;
        private boolean mute = false;
        private boolean hasVoiceMailSetting = false;

        public CallSettings() {
        }

        public CallSettings(JSONObject jsonObject) {
            parseJsonObject(jsonObject);
        }

        /**
         * Missing keys keep the defaults: live feed and speaker on, mute off. Each key has its own
         * try, so one bad entry does not block the others.
         */
        public void parseJsonObject(JSONObject jsonObject) {
            try {
                if (jsonObject.has("LiveFeed")) {
                    liveFeed = jsonObject.getJSONObject("LiveFeed").getBoolean("default");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonObject.has("Speaker")) {
                    speaker = jsonObject.getJSONObject("Speaker").getBoolean("default");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                if (jsonObject.has("Mute")) {
                    mute = jsonObject.getJSONObject("Mute").getBoolean("default");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Only the presence of "VoiceMail" is recorded; its content is not read.
            hasVoiceMailSetting = jsonObject.has("VoiceMail");
        }

        @SuppressWarnings("unused")
        public boolean isLiveFeed() {
            return liveFeed;
        }

        @SuppressWarnings("unused")
        public boolean isSpeaker() {
            return speaker;
        }

        @SuppressWarnings("unused")
        public boolean isMute() {
            return mute;
        }

        @SuppressWarnings("unused")
        public boolean hasVoiceMailSetting() {
            return hasVoiceMailSetting;
        }
    }

    public class LightMultiColor
    {
        private String mDefaultColor1;
        private String mDefaultColor2;
        private String mDefaultColor3;

        private EnumHolder<Integer> mCycle;

        public LightMultiColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject) {
            try {
                if (jsonObject.has("c1")) {
                    JSONObject c1 = jsonObject.getJSONObject("c1");
                    // replace swaps every "0x" for "#", so "0xFF8000" becomes "#FF8000".
                    mDefaultColor1 = c1.getString("default").replace("0x", "#");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("c2")) {
                    JSONObject c2 = jsonObject.getJSONObject("c2");
                    mDefaultColor2 = c2.getString("default").replace("0x", "#");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("c3")) {
                    JSONObject c3 = jsonObject.getJSONObject("c3");
                    mDefaultColor3 = c3.getString("default").replace("0x", "#");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("cycle")) {
                    JSONObject cycle = jsonObject.getJSONObject("cycle");

                    // mCycle is created before "values" and "default" are read. A failure there
                    // leaves a non-null holder that is empty or has no default; getCycle is null
                    // only when "cycle" is absent.
                    mCycle = new EnumHolder<>();
                    JSONArray values = cycle.getJSONArray("values");
                    for (int i = 0; i < values.length(); ++i)
                        mCycle.addValue(values.getInt(i));

                    int defVal = cycle.getInt("default");
                    mCycle.setDefault(defVal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getDefaultColor1() {
            return mDefaultColor1;
        }

        public String getDefaultColor2() {
            return mDefaultColor2;
        }

        public String getDefaultColor3() {
            return mDefaultColor3;
        }

        public EnumHolder<Integer> getCycle() {
            return mCycle;
        }
    }

    public class LightSingleColor
    {
        private String mDefaultColor;

        public LightSingleColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            // When "default" is absent, the previous colour is kept, so a second call can only
            // override it.
            mDefaultColor = jsonObject.optString("default", mDefaultColor);
            mDefaultColor = mDefaultColor.replace("0x", "#");
        }

        public String getDefaultColor() {
            return mDefaultColor;
        }
    }

    public class LightWhiteColor
    {
        private EnumHolder<String> mPattern;

        public LightWhiteColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            try {
                if (jsonObject.has("pattern")) {
                    mPattern = new EnumHolder<>();

                    // "default" sits beside "pattern", not inside it, and is read first. If it is
                    // missing, the holder exists but stays empty.
                    String def = jsonObject.getString("default");
                    mPattern.setDefault(def);

                    JSONArray values = jsonObject.getJSONArray("pattern");
                    for (int i = 0; i < values.length(); ++i)
                        mPattern.addValue(values.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public EnumHolder<String> getPattern() {
            return mPattern;
        }
    }

    public class LightColor
    {
        private String mDefaultColorMode;

        private LightWhiteColor mWhite;
        private LightSingleColor mSingle;
        private LightMultiColor mMulti;

        public LightColor(JSONObject object)
        {
            parseJsonObject(object);
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            // The mode keeps its previous value when "default" is absent.
            mDefaultColorMode = jsonObject.optString("default", mDefaultColorMode);

            try {
                // Without "options", a JSONException ends parsing here and leaves all three colour
                // kinds null.
                JSONArray options = jsonObject.getJSONArray("options");
                for (int i = 0, length = options.length(); i < length; ++i) {
                    JSONObject option = options.getJSONObject(i);

                    // Each option is checked for white, then single, then multi, so an element
                    // carrying more than one kind fills only the first. A later element of the
                    // same kind replaces an earlier one.
                    if (option.has("white")) {
                        mWhite = new LightWhiteColor(option.getJSONObject("white"));
                    }
                    else if (option.has("single")) {
                        mSingle = new LightSingleColor(option.getJSONObject("single"));
                    }
                    else if (option.has("multi")) {
                        mMulti = new LightMultiColor(option.getJSONObject("multi"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public LightWhiteColor getWhite() {
            return mWhite;
        }

        public LightSingleColor getSingle() {
            return mSingle;
        }

        public LightMultiColor getMulti() {
            return mMulti;
        }

        public String getDefaultColorMode() {
            return mDefaultColorMode;
        }
    }

    public class LightSetting
    {

        private RangeHolder mBrightness;
        private LightColor mColor;
        private EnumHolder<Integer> mDuration;
        private EnumHolder<String> mFlash;
        private JSONObject mCapabilities;

        public LightSetting(JSONObject object, JSONObject capabilities)
        {
            parseJsonObject(object);
            mCapabilities = capabilities;
        }

        public void parseJsonObject(JSONObject jsonObject)
        {
            try {
                if (jsonObject.has("color")) {
                    mColor = new LightColor(jsonObject.getJSONObject("color"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("duration")) {
                    mDuration = new EnumHolder<>();
                    JSONObject duration = jsonObject.getJSONObject("duration");

                    int def = duration.getInt("default");
                    mDuration.setDefault(def);

                    if (duration.has("options")) {
                        JSONArray values = duration.getJSONArray("options");
                        for (int i = 0; i < values.length(); ++i)
                            mDuration.addValue(values.getInt(i));
                    }
                } else {
                    ArloLog.e(TAG, "Required field `duration` is missed: " + jsonObject.toString() + "\n" + getAdditionalLogInfo());
                }
            } catch (JSONException e) {
                ArloLog.e(TAG, "Error while parsing `duration` node: " + jsonObject.toString() + "\n" + getAdditionalLogInfo());
            }

            try {
                if (jsonObject.has("flash")) {
                    mFlash = new EnumHolder<>();
                    JSONObject flash = jsonObject.getJSONObject("flash");

                    // "speed" is optional; without it the flash holder has a default but no
                    // values.
                    String def = flash.getString("default");
                    mFlash.setDefault(def);

                    if (flash.has("speed")) {
                        JSONArray values = flash.getJSONArray("speed");
                        for (int i = 0; i < values.length(); ++i)
                            mFlash.addValue(values.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("brightness")) {
                    mBrightness = new RangeHolder(jsonObject.getJSONObject("brightness"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public LightColor getColor() {
            return mColor;
        }

        public EnumHolder<Integer> getDuration() throws NullPointerException {
            return Objects.requireNonNull(mDuration);
        }

        public EnumHolder<String> getFlash() {
            return mFlash;
        }

        public RangeHolder getBrightness() {
            return mBrightness;
        }

        private String getAdditionalLogInfo() {
            return "device modelId: " + getModelId() + ".\n"
                    + "interface version of capabilities: " + getInterfaceVersion() + "\n"
                    + "schema version of capabilities: " + getSchemaVersion() + "\n"
                    + "entire capabilities JSON: " + mCapabilities.toString();
        }
    }

    public class AutoStream
    {
        private AutoStreamOption defaultOption;
        private HashSet<AutoStreamOption> options = new HashSet<>();

        public AutoStream(JSONObject object)
        {
            parseJsonObject(object);
        }
        public boolean hasOption(AutoStreamOption option)
        {
            return options.contains(option);
        }
        /**
         * Returns the live set, so changes made by the caller affect hasOption.
         */
        public HashSet<AutoStreamOption> getOptions() { return options;}
        public AutoStreamOption getDefault()
        {
            return defaultOption;
        }

        public void parseJsonObject(JSONObject jsonObject)
        {

            try {
                if (jsonObject.has("options")) {
                    JSONArray array = jsonObject.getJSONArray("options");
                    for (int i = 0; i < array.length(); i++) {
                        String optionString = array.getString(i);
                        try {
                            // Unknown names are logged and skipped, and repeated names collapse in
                            // the set.
                            AutoStreamOption option = AutoStreamOption.valueOf(optionString);
                            options.add(option);
                        } catch (IllegalArgumentException ex) {
                            ArloLog.e(TAG, "Unknown auto stream option: " + optionString);
                        }
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonObject.has("default")) {
                    String defaultOptionString = jsonObject.getString("default");
                    try {
                        // The default is not checked against the parsed options. It stays null if
                        // absent or unknown.
                        defaultOption = AutoStreamOption.valueOf(defaultOptionString);
                    } catch (IllegalArgumentException ex) {
                        ArloLog.e(TAG, "Unknown default auto stream option: " + defaultOptionString);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    public enum AutoStreamOption {
        on,
        wifi,
        off
    }

}
