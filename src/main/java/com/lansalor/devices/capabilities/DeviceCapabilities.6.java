package com.lansalor.devices.capabilities;

import android.graphics.Color;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapabilities implements IServerResponseParser {

    public static final String TAG;

    /**
     * This holds a list of allowed values plus a default. The default is not required to appear in
     * the list, and getValues returns the live list.
     */
    public static class EnumHolder<T> {
        private List<T> values;
        private T defaultValue;

        public EnumHolder(){
            this.values = new ArrayList<>();
            this.defaultValue = null;
        }

        /**
         * This stores the caller's list itself, so later changes to that list show through here.
         * Passing null makes addValue, addValues and getCount throw.
         */
        public void setValues(List<T> values){
            this.values = values;
        }

        public void addValues(List<T> values) {
            this.values.addAll(values);
        }
        public void addValue(T value) {
            this.values.add(value);
        }
        /**
         * T is erased, so this always binds to List.remove(Object). Even for Integer values it
         * removes the first equal element, not an index.
         */
        public void removeValue(T value){this.values.remove(value);}

        public List<T> getValues(){
            return values;
        }

        public void setDefault(T _default){this.defaultValue = _default;}
        public T getDefault(){return this.defaultValue;}

        public int getCount(){return this.values.size();}
    }


    public enum PowerlineFrequencyType {
        powerline_frequency_auto,
        powerline_frequency_60hz,
        powerline_frequency_50hz
    }

    /**
     * This is an inner class, so it can only be created through an enclosing DeviceCapabilities
     * instance. The same holds for AudioPlayback, NightLight, Floodlight and PowerSource.
     */
    public class AmbientSensor {
        private boolean bDefaultRecordingEnabled;
        private AlertSettings mAlertSettings;

        public class AlertSettings {
            private boolean bDefaultEnabled;
            private RangeHolder mMinRange;
            private RangeHolder mMaxRange;
            private int airQualityPoor = 35;
            private int airQualityUnhealthy = 65;

            public AlertSettings(JSONObject jsonObject){
                bDefaultEnabled = true;
                parseJSONObject(jsonObject);
            }

            public void parseJSONObject(JSONObject jsonAlertEnable){

                try {
                    if(jsonAlertEnable.has("AlertOptions")){
                        JSONObject jsonAlertRangeOptions = jsonAlertEnable.getJSONObject("AlertOptions");
                        if(jsonAlertRangeOptions.has("MinimumThreshold")){
                            JSONObject jsonMinThreshold = jsonAlertRangeOptions.getJSONObject("MinimumThreshold");
                            mMinRange = new RangeHolder();
                            mMinRange.setMin(jsonMinThreshold.optInt("min", 0));
                            mMinRange.setMax(jsonMinThreshold.optInt("max", 100));
                            // optInt truncates a fractional number such as 20.7 to 20, so the
                            // rounding fallback below runs only when "default" is absent, not
                            // numeric, or exactly -1.
                            int defaultValue = jsonMinThreshold.optInt("default", -1);
                            if(defaultValue == -1){
                                // With no "default" key this gives Math.round(20 + 0.5) = 21, not
                                // 20. A stored -1 becomes Math.round(-0.5) = 0.
                                defaultValue = (int)Math.round(jsonMinThreshold.optDouble("default", 20) + 0.5);
                            }
                            mMinRange.setDefault(defaultValue);
                        }
                        if(jsonAlertRangeOptions.has("MaximumThreshold")){
                            JSONObject jsonMaxThreshold = jsonAlertRangeOptions.getJSONObject("MaximumThreshold");
                            mMaxRange = new RangeHolder();
                            mMaxRange.setMin(jsonMaxThreshold.optInt("min", 0));
                            mMaxRange.setMax(jsonMaxThreshold.optInt("max", 100));
                            int defaultValue = jsonMaxThreshold.optInt("default", -1);
                            if(defaultValue == -1){
                                // This uses the same fallback as the minimum threshold, so an
                                // absent default becomes Math.round(30 + 0.5) = 31.
                                defaultValue = (int)Math.round(jsonMaxThreshold.optDouble("default", 30) + 0.5);
                            }
                            mMaxRange.setDefault(defaultValue);
                        }
                        if (jsonAlertRangeOptions.has("options")) {
                            JSONArray optionsArray = jsonAlertRangeOptions.getJSONArray("options");
                            for (int i = 0; i < optionsArray.length(); i++) {
                                JSONObject option = optionsArray.getJSONObject(i);
                                // Later array entries overwrite earlier ones. A non-integer value
                                // makes getInt throw, which abandons the remaining options but
                                // keeps the ranges already parsed.
                                if (option.has("airquality_poor")) {
                                    airQualityPoor = option.getInt("airquality_poor");
                                }
                                else  if (option.has("airquality_unhealthy")) {
                                    airQualityUnhealthy = option.getInt("airquality_unhealthy");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This sits outside the try block, so the enabled flag is still read when the
                // AlertOptions parsing failed part way.
                if(jsonAlertEnable.has("default")){
                    bDefaultEnabled = jsonAlertEnable.optBoolean("default", true);
                }
            }

            public RangeHolder getMinRange(){
                return mMinRange;
            }

            public RangeHolder getMaxRange(){
                return mMaxRange;
            }

            public boolean getDefaultEnabled(){
                return bDefaultEnabled;
            }

            public int getAirQualityPoor(){
                return airQualityPoor;
            }

            public int getAirQualityUnhealthy(){
                return airQualityUnhealthy;
            }
        }

        public AmbientSensor(JSONObject jsonAmbientSensor){
            bDefaultRecordingEnabled = true;
            parseJSONObject(jsonAmbientSensor);
        }

        public void parseJSONObject(JSONObject jsonAmbientSensor){

            // Alert and recording settings are parsed in separate try blocks, so a malformed
            // AlertEnable does not stop RecordingEnable from being read.
            try {
                if(jsonAmbientSensor.has("AlertEnable")){
                    JSONObject jsonAlertEnable = jsonAmbientSensor.getJSONObject("AlertEnable");
                    this.mAlertSettings = new AlertSettings(jsonAlertEnable);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if(jsonAmbientSensor.has("RecordingEnable")){
                    JSONObject jsonRecordingEnable = jsonAmbientSensor.getJSONObject("RecordingEnable");
                    // Recording defaults to enabled, both when the key is missing and when
                    // "default" is absent inside it.
                    this.bDefaultRecordingEnabled = jsonRecordingEnable.optBoolean("default", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * This returns null when the JSON had no "AlertEnable" object.
         */
        public AlertSettings getAlertSettings(){
            return this.mAlertSettings;
        }

        public boolean isRecordingDefaultEnabled(){ return bDefaultRecordingEnabled; }
    }

    public enum BestImageQualityOption {
        on,
        off
    }

    public static class BestImageQuality {
        private List<BestImageQualityOption> options;
        private BestImageQualityOption defaultOption;
        private Integer width = null;
        private Integer height = null;

        public BestImageQuality() {
            this.defaultOption = BestImageQualityOption.off;
        }

        public void parseBestImageQualityJson(final JSONObject bestImageQualityJson) {
            if (bestImageQualityJson == null) return;

            if (bestImageQualityJson.has("options")) {
                final JSONArray options = bestImageQualityJson.optJSONArray("options");
                if (options != null) {
                    // options stays null, not empty, when the key is missing or not an array.
                    this.options = new ArrayList<>(options.length());
                    for(int i = 0; i < options.length(); i++) {
                        try {
                            // valueOf is case-sensitive, so "On" or "OFF" is logged and skipped.
                            // The list keeps JSON order and any duplicates.
                            this.options.add(BestImageQualityOption.valueOf(options.optString(i, "")));
                        } catch (IllegalArgumentException e) {
                            ArloLog.e(TAG, "parseBestImageQualityJson: unsupported option - " + options.optString(i, ""));
                        }
                    }
                }
            }

            try {
                // A missing or unknown "defaultOption" makes valueOf("") throw. The default then
                // stays at off, or at the value from an earlier call.
                this.defaultOption = BestImageQualityOption.valueOf(bestImageQualityJson.optString("defaultOption", ""));
            } catch (IllegalArgumentException e) {
                ArloLog.e(TAG, "parseBestImageQualityJson: unsupported default option - " + bestImageQualityJson.optString("defaultOption", ""));
            }

            final JSONObject resolution = bestImageQualityJson.optJSONObject("resolution");
            if (resolution != null) {
                try {
                    // Width is assigned before height is read. A resolution with only "width"
                    // leaves width set and height null.
                    this.width = resolution.getInt("width");
                    this.height = resolution.getInt("height");
                } catch (JSONException e) {
                    ArloLog.e(TAG, "parseBestImageQualityJson: unsupported resolution - " + resolution, e);
                }
            }
        }

        public List<BestImageQualityOption> getOptions() {
            return options;
        }

        public BestImageQualityOption getDefaultOption() {
            return defaultOption;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    public static class VideoStreamingSmartZoom {
        private boolean supported;
        private int minHeight;
        private int maxHeight;
        private int minWidth;
        private int maxWidth;

        /**
         * These defaults describe a 360p to 1080p range in 16:9. The same pairs come out of
         * widthForHeight(360) and widthForHeight(1080).
         */
        public VideoStreamingSmartZoom() {
            supported = false;
            minHeight = 360;
            maxHeight = 1080;
            minWidth = 640;
            maxWidth = 1920;
        }

        public void parseSmartZoomJson(final JSONObject smartZoomObject) {
            if (smartZoomObject == null) return;

            supported = smartZoomObject.optBoolean("supported", supported);
            // "resolutions" takes precedence. If it is present but not an object, "resolution" is
            // not consulted and the constructor defaults stay.
            if (smartZoomObject.has("resolutions")) { /* 'resolutions' holds only min and max heights */
                final JSONObject resolutions = smartZoomObject.optJSONObject("resolutions");
                if (resolutions != null) {
                    parseResolutions(resolutions);
                }
            } else if (smartZoomObject.has("resolution")) {
                final JSONObject resolution = smartZoomObject.optJSONObject("resolution");
                if (resolution != null) {
                    parseResolution(resolution);
                }
            }
        }

        private void parseResolution(final JSONObject resolutionObject) {
            final JSONObject min = resolutionObject.optJSONObject("min");
            final JSONObject max = resolutionObject.optJSONObject("max");
            // Both bounds must be objects. A bound missing "width" or "height" yields 0 from
            // optInt rather than keeping the previous value.
            if (min != null && max != null) {
                minWidth = min.optInt("width");
                minHeight = min.optInt("height");
                maxWidth = max.optInt("width");
                maxHeight = max.optInt("height");
            }
        }

        private void parseResolutions(final JSONObject resolutionsObject) {
            // Each absent key keeps the current height, and the widths are always recomputed from
            // the heights.
            maxHeight = resolutionsObject.optInt("max", maxHeight);
            minHeight = resolutionsObject.optInt("min", minHeight);
            maxWidth = widthForHeight(maxHeight);
            minWidth = widthForHeight(minHeight);
        }

        private int widthForHeight(final int height) {
            // Integer division truncates: 360 -> 640, 720 -> 1280, 1080 -> 1920, but 480 -> 853.
            return height * 16 / 9; // assumes a 16:9 aspect ratio
        }

        public boolean isSupported() {
            return supported;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public int getMaxWidth() {
            return maxWidth;
        }
    }

    public enum VideoTransport {
        TCP, UDP, SIP;

        public static VideoTransport findTransportForName(final String name) {
            // Matching ignores case, so "udp" gives UDP. Null, empty or unknown names return null
            // rather than throwing.
            if (name == null || name.isEmpty()) return null;

            for (VideoTransport transport : VideoTransport.values()) {
                if (transport.name().equalsIgnoreCase(name)) {
                    return transport;
                }
            }
            return null;
        }
    }

    public enum VideoStreamingType {
        CloudStreaming,
        LocalStreaming,
        LiveStreaming,
        SIPStreaming
    }

    public static class VideoStreaming {
        private String protocol;
        private int encryptedPort;
        private int port;
        private boolean continuous;
        private boolean eventBased;
        private BestImageQuality bestImageQuality;
        private VideoStreamingSmartZoom smartZoom;
        private EnumHolder<VideoTransport> videoTransports;

        public void parseStreamJson(final JSONObject streamObject, final String model) {
            if (streamObject == null) return;

            // Each optX falls back to the current field, so calling this again keeps earlier
            // values for keys the new JSON omits. protocol stays null until one is given.
            protocol = streamObject.optString("protocol", protocol);
            encryptedPort = streamObject.optInt("encryptedPort", encryptedPort);
            port = streamObject.optInt("port", port);
            continuous = streamObject.optBoolean("continuous", continuous);
            eventBased = streamObject.optBoolean("eventBased", eventBased);

            if (streamObject.has("smartZoom")) {
                // A fresh object replaces any earlier smartZoom only when the key is present.
                // Otherwise the previous one is kept.
                smartZoom = new VideoStreamingSmartZoom();
                final JSONObject smartZoomObject = streamObject.optJSONObject("smartZoom");
                if (smartZoomObject != null) {
                    smartZoom.parseSmartZoomJson(smartZoomObject);
                } else {
                    smartZoom.supported = streamObject.optBoolean("smartZoom", false);
                    // Only maxHeight keeps its constructor value of 1080 here. The minimum is 360
                    // for that model and 720 otherwise, with its width derived as 16:9.
                    smartZoom.minHeight = "VMC4040p".equalsIgnoreCase(model) ? 360 : 720;
                    smartZoom.minWidth = smartZoom.widthForHeight(smartZoom.minHeight);
                    ArloLog.w(TAG, "parseStreamJson: smartZoom not an object, set default values for resolution(" + smartZoom.minHeight + "," + smartZoom.maxHeight + ")");
                }
            }
            if (streamObject.has("bestImageQuality")) {
                this.bestImageQuality = new BestImageQuality();
                this.bestImageQuality.parseBestImageQualityJson(streamObject.optJSONObject("bestImageQuality"));
            }

            final JSONObject transportObject = streamObject.optJSONObject("transport");
            if (transportObject != null) {
                videoTransports = new EnumHolder<>();
                final JSONArray options = transportObject.optJSONArray("options");
                if (options != null) {
                    for (int i = 0; i < options.length(); i++) {
                        // Unknown transport names are dropped silently, so the holder may end up
                        // empty.
                        final VideoTransport transport = VideoTransport.findTransportForName(options.optString(i));
                        if (transport != null) {
                            videoTransports.addValue(transport);
                        }
                    }
                }
                // The default is null when absent or unknown, and it is not checked against the
                // parsed options.
                videoTransports.setDefault(VideoTransport.findTransportForName(transportObject.optString("default")));
            }
        }

        public String getProtocol() {
            return protocol;
        }

        public int getEncryptedPort() {
            return encryptedPort;
        }

        public int getPort() {
            return port;
        }

        public boolean isContinuous() {
            return continuous;
        }

        public boolean isEventBased() {
            return eventBased;
        }

        public VideoStreamingSmartZoom getSmartZoom() {
            return smartZoom;
        }

        public BestImageQuality getBestImageQuality() {
            return bestImageQuality;
        }

        public EnumHolder<VideoTransport> getVideoTransports() {
            return videoTransports;
        }

        public void setVideoTransports(EnumHolder<VideoTransport> videoTransports) {
            this.videoTransports = videoTransports;
        }
    }

    public class AudioPlayback {
        private Long mStorageSize;
        private RangeHolder mTimerRange;

        public AudioPlayback(JSONObject jsonAudioPlayback){
            parseJSONObject(jsonAudioPlayback);
        }

        public Long getStorageSize() {
            return mStorageSize;
        }

        public RangeHolder getTimerRange() {
            return mTimerRange;
        }

        public void parseJSONObject(JSONObject jsonAudioPlayback){

            try {
                // mStorageSize stays null when the key is absent, so callers must check it before
                // unboxing.
                if(jsonAudioPlayback.has("storageSize")){
                    mStorageSize = jsonAudioPlayback.getLong("storageSize");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A separate try block lets the timer be read even if storageSize is malformed.
            try {
                if(jsonAudioPlayback.has("timer")){
                    JSONObject jsonTimerRange = jsonAudioPlayback.getJSONObject("timer");

                    mTimerRange = new RangeHolder();
                    mTimerRange.setMin(jsonTimerRange.optInt("min", 300));
                    mTimerRange.setMax(jsonTimerRange.optInt("max", 10800));
                    mTimerRange.setDefault(jsonTimerRange.optInt("default", 300));
                    mTimerRange.setStep(jsonTimerRange.optInt("step", 60));
                    mTimerRange.setUnits(jsonTimerRange.optString("units"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public class NightLight {
        private ArrayList<Integer> mPaletteColors;
        private Integer mDefaultColor;
        private int[] mTemperatureValues;
        private Integer mDefaultTemperature;
        private String mDefaultMode;
        private RangeHolder mBrightnessRange;
        private RangeHolder mTimerRange;

        public NightLight(JSONObject jsonNightLight){
            mPaletteColors = new ArrayList<Integer>();
            parseJSONObject(jsonNightLight);
        }

        public Integer getDefaultColor() {
            return mDefaultColor;
        }

        public int[] getTemperatureValues() {
            return mTemperatureValues;
        }

        public Integer getDefaultTemperature() {
            return mDefaultTemperature;
        }

        public String getDefaultMode() {
            return mDefaultMode;
        }

        public RangeHolder getBrightnessRange(){
            return mBrightnessRange;
        }

        public RangeHolder getTimerRange(){
            return mTimerRange;
        }

        public ArrayList<Integer> getPaletteColors() {
            return mPaletteColors;
        }

        public void parseJSONObject(JSONObject jsonModes){

            // One try block covers all of "mode", so a failure in the rgb part also skips
            // temperature. Brightness and timer have their own blocks and are still parsed.
            try {
                if(jsonModes.has("mode")){
                    JSONObject jsonMode = jsonModes.getJSONObject("mode");
                    if(jsonMode.has("rgb")){
                        JSONObject jsonRGB = jsonMode.getJSONObject("rgb");
                        String defaultColorName = null;

                        // The palette is read only when "default" exists. Options alone leave
                        // mPaletteColors empty and mDefaultColor null.
                        if(jsonRGB.has("default")){
                            defaultColorName = jsonRGB.getString("default");

                            if(jsonRGB.has("options")){
                                JSONArray jsonOptions = jsonRGB.getJSONArray("options");
                                for(int i=0; i<jsonOptions.length(); i++){
                                    // each option is a single-entry object: { colorName: "0xRRGGBB" }
                                    JSONObject jsonColor = jsonOptions.getJSONObject(i);
                                    // Only the first key of each option object is used as the
                                    // colour name. Any further keys are ignored.
                                    String colorName = (String) jsonColor.keys().next();
                                    String hexColor = jsonColor.getString(colorName);

                                    // "0xFF8800" becomes "#FF8800". Color.parseColor then returns
                                    // the opaque colour 0xFFFF8800, because six digits get full
                                    // alpha.
                                    hexColor = hexColor.replaceFirst("0x", "#");
                                    int color = Color.parseColor(hexColor);
                                    mPaletteColors.add(color);

                                    // If several options share the default name, the last one
                                    // wins. If none match, mDefaultColor stays null.
                                    if(colorName.equals(defaultColorName)){
                                        mDefaultColor = color;
                                    }
                                }
                            }
                        }
                    }

                    if(jsonMode.has("temperature")){
                        JSONObject jsonTemperature = jsonMode.getJSONObject("temperature");

                        if(jsonTemperature.has("values")){
                            JSONArray jsonTemperatureValues = jsonTemperature.getJSONArray("values");
                            // The array is sized first. A non-integer element throws, which leaves
                            // the remaining slots at 0 and skips the temperature default.
                            mTemperatureValues = new int[jsonTemperatureValues.length()];
                            for(int i = 0; i < jsonTemperatureValues.length(); i++){
                                mTemperatureValues[i] = jsonTemperatureValues.getInt(i);
                            }
                        }

                        if(jsonTemperature.has("default")){
                            mDefaultTemperature = jsonTemperature.getInt("default");
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if(jsonModes.has("brightness")){
                    JSONObject jsonBrightness = jsonModes.getJSONObject("brightness");

                    mBrightnessRange = new RangeHolder();
                    mBrightnessRange.setMin(jsonBrightness.optInt("min", 0));
                    // The defaults give a 0..255 range starting at full brightness.
                    mBrightnessRange.setMax(jsonBrightness.optInt("max", 255));
                    mBrightnessRange.setDefault(jsonBrightness.optInt("default", 255));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if(jsonModes.has("timer")){
                    JSONObject jsonTimerRange = jsonModes.getJSONObject("timer");

                    mTimerRange = new RangeHolder();
                    // The timer defaults to 300..10800 with a step of 60 and a default of 300.
                    // optString returns "" when "units" is absent.
                    mTimerRange.setMin(jsonTimerRange.optInt("min", 300));
                    mTimerRange.setMax(jsonTimerRange.optInt("max", 10800));
                    mTimerRange.setDefault(jsonTimerRange.optInt("default", 300));
                    mTimerRange.setStep(jsonTimerRange.optInt("step", 60));
                    mTimerRange.setUnits(jsonTimerRange.optString("units"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public class Floodlight {
        private boolean isOn;
        private OptionsRangeHolder duration;
        private EnumHolder<String> behavior;
        private RangeHolder brightness1;
        private RangeHolder brightness2;
        private boolean isColorNightVision;
        private RangeHolder alsSensitivity;

        public Floodlight(JSONObject jsonFloodlight) {
            parseJSONObject(jsonFloodlight);
        }

        public void parseJSONObject(JSONObject jsonFloodlight) {
            // A single try block covers every key, so one malformed entry skips all keys after it.
            // Those fields stay null or false.
            try {
                if (jsonFloodlight.has("on")) {
                    JSONObject jsonOn = jsonFloodlight.getJSONObject("on");
                    if (jsonOn.has("default")) {
                        // isOn and isColorNightVision stay false when their objects or "default"
                        // keys are missing.
                        isOn = jsonOn.getBoolean("default");
                    }
                }

                if (jsonFloodlight.has("duration")) {
                    JSONObject jsonDuration = jsonFloodlight.getJSONObject("duration");
                    duration = new OptionsRangeHolder(jsonDuration);
                }

                if (jsonFloodlight.has("behavior")) {
                    behavior = new EnumHolder<>();
                    JSONObject jsonBehaviour = jsonFloodlight.getJSONObject("behavior");
                    // "default" is required. Without it getString throws after behavior was
                    // already created, leaving a non-null holder with no default and no values.
                    String defaultBehaviour = jsonBehaviour.getString("default");
                    behavior.setDefault(defaultBehaviour);

                    if (jsonBehaviour.has("options")) {
                        JSONArray behaviorOptions = jsonBehaviour.getJSONArray("options");
                        for (int i = 0; i < behaviorOptions.length(); i++) {
                            behavior.addValue(behaviorOptions.getString(i));
                        }
                    }
                }

                if (jsonFloodlight.has("brightness1")) {
                    JSONObject jsonBrightness1 = jsonFloodlight.getJSONObject("brightness1");
                    brightness1 = new RangeHolder(jsonBrightness1);
                }

                if (jsonFloodlight.has("brightness2")) {
                    JSONObject jsonBrightness2 = jsonFloodlight.getJSONObject("brightness2");
                    brightness2 = new RangeHolder(jsonBrightness2);
                }

                if (jsonFloodlight.has("colorNightVision")) {
                    JSONObject jsonColorNightVision = jsonFloodlight.getJSONObject("colorNightVision");
                    if (jsonColorNightVision.has("default")) {
                        isColorNightVision = jsonColorNightVision.getBoolean("default");
                    }
                }

                if (jsonFloodlight.has("alsSensitivity")) {
                    JSONObject jsonAlsSensitivity = jsonFloodlight.getJSONObject("alsSensitivity");
                    alsSensitivity = new RangeHolder(jsonAlsSensitivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public boolean isOn() {
            return isOn;
        }

        public OptionsRangeHolder getDuration() {
            return duration;
        }

        public EnumHolder getBehavior() {
            return behavior;
        }

        public RangeHolder getBrightness1() {
            return brightness1;
        }

        public RangeHolder getBrightness2() {
            return brightness2;
        }

        public boolean isColorNightVision() {
            return isColorNightVision;
        }

        public RangeHolder getAlsSensitivity() {
            return alsSensitivity;
        }
    }

    public class PowerSource {
        private String sType;
        private RangeHolder mLevel;
        private Set<String> sBatteryTech;
        private Set<String> sChargerTech;
        private Set<String> sChargingState;
        private boolean hasChargeFullIndicator;
        private HashMap<PowerlineFrequencyType, Integer> powerlineFrequencyValues;
        private PowerlineFrequencyType mDefault;
        private boolean sIndicatorVisible;
        private boolean hasChargingStateInfo;

        /**
         * Nothing is read from JSON here. Everything starts at these defaults and is filled in
         * through the setters.
         */
        public PowerSource(){
            sType = "AC";
            powerlineFrequencyValues = new HashMap<PowerlineFrequencyType, Integer>();
            mDefault = PowerlineFrequencyType.powerline_frequency_auto;
            sBatteryTech = new HashSet<String>();
            sChargerTech = new HashSet<String>();
            sChargingState = new HashSet<String>();
            hasChargeFullIndicator = false;
            mLevel = null;
            sIndicatorVisible = true;
            hasChargingStateInfo = true;
        }

        public String getType() {
            return sType;
        }

        public void setType(String sType) {
            this.sType = sType;
        }

        public RangeHolder getLevel() {
            return mLevel;
        }

        public void setLevel(RangeHolder mLevel) {
            this.mLevel = mLevel;
        }

        /**
         * These return the live sets, so changes made through them affect this object. Adding the
         * same string twice keeps one entry.
         */
        public Set<String> getBatteryTechValues() {
            return sBatteryTech;
        }

        public Set<String> getChargerTechValues() {
            return sChargerTech;
        }

        public Set<String> getChargingStateValues() {
            return sChargingState;
        }

        public void addBatteryTech(String batteryTech) {
            sBatteryTech.add(batteryTech);
        }

        public void addChargerTech(String chargerTech) {
            sChargerTech.add(chargerTech);
        }

        public void addChargingState(String chargingState) {
            sChargingState.add(chargingState);
        }

        public void setHasChargingStateInfo(boolean value){
            hasChargingStateInfo = value;
        }

        public void setIndicatorVisible(boolean indicatorVisible){
            sIndicatorVisible = indicatorVisible;
        }
        public boolean getIndicatorVisible(){
            return sIndicatorVisible;
        }

        public boolean hasChargeFullIndicator() {
            return hasChargeFullIndicator;
        }

        public void setHasChargeFullIndicator(boolean hasChargeFullIndicator) {
            this.hasChargeFullIndicator = hasChargeFullIndicator;
        }

        /**
         * This returns null for a frequency type that was never set, including auto.
         */
        public Integer getPowerlineFrequencyValue(PowerlineFrequencyType type){
            if(powerlineFrequencyValues != null){
                return powerlineFrequencyValues.get(type);
            }

            return null;
        }

        public void setPowerlineFrequencyValue(PowerlineFrequencyType type, Integer value){
            if(powerlineFrequencyValues != null){
                powerlineFrequencyValues.put(type, value);
            }
        }

        /**
         * This returns the live map, so puts made through it bypass setPowerlineFrequencyValue.
         */
        public HashMap<PowerlineFrequencyType, Integer> getPowerlineFrequencyOptions(){
            return powerlineFrequencyValues;
        }

        public PowerlineFrequencyType getDefaultPowerlineFrequency(){
            return mDefault;
        }

        public void setDefaultPowerlineFrequency(PowerlineFrequencyType _default){
            mDefault = _default;
        }
    }

}
