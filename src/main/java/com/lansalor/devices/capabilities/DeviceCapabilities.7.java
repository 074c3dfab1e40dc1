package com.lansalor.devices.capabilities;

import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapabilities implements IServerResponseParser {
    public static final String TAG;

    public enum ResourceType {
        Gateway,
        Camera,
        SDCARD,
        Siren,
        USB,
        Light,
        AudioDoorbell,
        Chime,
        Sensor,
        Keypad
    }

    public enum AutomationTrigger {
        PIRMotionDetectionTrigger,
        IVMotionDetectionTrigger,
        AudioDetectionTrigger,
        motionStart,
        accessOpen,
        accessClosed,
        lightDark,
        lightBright
    }

    public enum AutomationAction {
        None,
        RecordingAction,
        SnapshotAction,
        PushNotificationAction,
        EmailListAction,
        LightOnAction,
        SoftSirenAction,
        HomePresenceAction,
        Melody,
        FloodlightAction,
        SirenAction
    }

    public enum RecordingAction {
        FixedTime,
        AutomatedStop
    }

    public enum PowerManagementType {
        best_video,
        optimized,
        best_battery_life,
        low_power_mode
    }

    public enum ModeType {
        Armed,
        Disarmed,
        Custom
    }

    public enum PowerlineFrequencyType {
        powerline_frequency_auto,
        powerline_frequency_60hz,
        powerline_frequency_50hz
    }

    public enum SpotlightAnimation {
        constant,
        flash,
        pulsate
    }

    public enum SpotlightMode {
        /**
         * The values 1 and 2 are set explicitly, so reordering the constants changes ordinal() but
         * not value.
         */
        auto(1),
        off(2);

        public final int value;

        SpotlightMode(int value) {
            this.value = value;
        }
    }

    public enum SpotlightStreaming {
        color,
        bw;
    }

    public enum ActivityZoneTypes {
        RectangularMotionZone,
        PolygonMotionZone
    }

    public enum PrivacyZoneTypes {
        PolygonPrivacyZone,
        RectangularPrivacyZone
    }

    public enum PushToTalkSignaling {
        legacy,
        websocket,
        sip
    }

    public static class RangeHolder {
        private String units = "";
        private int iDefault = 3;
        private int min = 1;
        private int max = 5;
        private int step = 1;

        public RangeHolder() {
        }

        public RangeHolder(JSONObject json) {
            parseJsonObject(json);
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getDefault() {
            return iDefault;
        }

        public void setDefault(int iDefault) {
            this.iDefault = iDefault;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public void parseJsonObject(JSONObject json) {
            // Each missing or non-numeric key keeps the current value, so a fresh holder falls
            // back to min 1, max 5, default 3, step 1. Nothing checks that min <= default <= max.
            min = json.optInt("min", min);
            max = json.optInt("max", max);
            iDefault = json.optInt("default", iDefault);
            step = json.optInt("step", step);
            units = json.optString("units", units);
        }
    }

    public static class OptionsRangeHolder {
        private String units = "";
        private int iDefault = 1;
        private List<Integer> options;

        public OptionsRangeHolder() {
        }

        public OptionsRangeHolder(JSONObject json) throws IllegalArgumentException {
            parseJsonObject(json);
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public List<Integer> getOptions() {
            return options;
        }

        public void setOptions(List<Integer> options) {
            this.options = options;
        }

        public int getDefault() {
            return iDefault;
        }

        public void setDefault(int iDefault) {
            this.iDefault = iDefault;
        }

        public void parseJsonObject(JSONObject json) throws
                IllegalArgumentException {
            // When the key is absent this throws before touching any field, so options stays as it
            // was, which is null on a fresh holder.
            if (!json.has("options")) {
                throw new IllegalArgumentException("There is no \"options\" parameter");
            }

            JSONArray options = json.optJSONArray("options");
            List<Integer> tmp = new ArrayList<Integer>();
            for (int i = 0; i < options.length(); i++) {
                // Entries that are not numbers become 0. The list is rebuilt on every call, not
                // appended to.
                tmp.add(options.optInt(i));
            }
            setOptions(tmp);

            units = json.optString("units", units);
            // Without "default", the first option becomes the default, e.g. [2, 4, 8] gives 2. An
            // empty array keeps the previous default, which is 1 on a fresh holder.
            iDefault = json.optInt("default",
                    getOptions().size() > 0 ?
                            getOptions().get(0) :
                            iDefault);
        }
    }

    public static class EnumHolder<T> {
        private List<T> values = null;
        private T defaultValue = null;

        public EnumHolder() {
            values = new ArrayList<>();
        }

        /**
         * The given list is stored as is, not copied, so later add and remove calls change the
         * caller's list.
         */
        public void setValues(List<T> values) {
            this.values = values;
        }

        public void addValues(List<T> moreValues) {
            values.addAll(moreValues);
        }

        public void addValue(T value) {
            values.add(value);
        }

        public void removeValue(T value) {
            // Removes only the first equal element. An absent value is ignored.
            values.remove(value);
        }

        public List<T> getValues() {
            return values;
        }

        /**
         * The default is not required to be one of the values.
         */
        public void setDefault(T value) {
            defaultValue = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public int getCount() {
            return values.size();
        }
    }

    /**
     * Inner classes that are not static, such as this one, can only be created through a
     * DeviceCapabilities instance.
     */
    public class PositionMode {
        private boolean bHasOptions = false;
        private RangeHolder mPoor = new RangeHolder();
        private RangeHolder mWeak = new RangeHolder();
        private RangeHolder mGood = new RangeHolder();
        private RangeHolder mStrong = new RangeHolder();

        public PositionMode(JSONObject json) {
            // Defaults split 1 to 100 into four bands (1–25, 26–50, 51–75, 76–100). They are set
            // before parsing so JSON values override them.
            mPoor.setMin(1);
            mPoor.setMax(25);
            mPoor.setUnits("Poor");
            mWeak.setMin(26);
            mWeak.setMax(50);
            mWeak.setUnits("Weak");
            mGood.setMin(51);
            mGood.setMax(75);
            mGood.setUnits("Good");
            mStrong.setMin(76);
            mStrong.setMax(100);
            mStrong.setUnits("Strong");
            parseJSONObject(json);
        }

        public void parseJSONObject(JSONObject json) {
            try {
                if (json.has("options")) {
                    // The flag is set before "options" is read as an object, so hasOptions() is
                    // true even if that read throws below.
                    bHasOptions = true;
                    JSONObject options = json.getJSONObject("options");
                    if (options.has("Poor")) {
                        JSONObject poor = options.getJSONObject("Poor");
                        // optInt without a fallback yields 0 for a missing key, so a band given
                        // only "max" gets min 0. Bands absent from "options" keep their
                        // constructor ranges.
                        mPoor.setMin(poor.optInt("min"));
                        mPoor.setMax(poor.optInt("max"));
                    }
                    if (options.has("Weak")) {
                        JSONObject weak = options.getJSONObject("Weak");
                        mWeak.setMin(weak.optInt("min"));
                        mWeak.setMax(weak.optInt("max"));
                    }
                    if (options.has("Good")) {
                        JSONObject good = options.getJSONObject("Good");
                        mGood.setMin(good.optInt("min"));
                        mGood.setMax(good.optInt("max"));
                    }
                    if (options.has("Strong")) {
                        JSONObject strong = options.getJSONObject("Strong");
                        mStrong.setMin(strong.optInt("min"));
                        mStrong.setMax(strong.optInt("max"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Falls back to the poor range when the value is in no other range
        public RangeHolder detectMode(int value) {
            // The bands are tried in the order weak, good, strong. If JSON ranges overlap, the
            // earlier band wins. The poor range itself is never tested, so values in gaps or
            // outside all bands also land there.
            if (mWeak != null && mWeak.getMin() <= value && mWeak.getMax() >= value) {
                return mWeak;
            }
            if (mGood != null && mGood.getMin() <= value && mGood.getMax() >= value) {
                return mGood;
            }
            if (mStrong != null && mStrong.getMin() <= value && mStrong.getMax() >= value) {
                return mStrong;
            }
            return mPoor;
        }

        public boolean hasOptions() {
            return bHasOptions;
        }
    }

    public class Zoom {
        /**
         * A fresh Zoom uses a 16:9 aspect (1.7777778) and scaling on until JSON says otherwise.
         */
        private String sAspect = "";
        private Float dAspect = 1.7777778f;
        private boolean bScale = true;
        private RangeHolder mWidth = null;
        private RangeHolder mHeight = null;
        final int CAMERA_DEFAULT_WIDTH = 1280;
        /**
         * Used only in the constructor: 1024 is the one width default replaced when it does not
         * match the aspect.
         */
        final int WRONGLY_REPORTED_CAMERA_DEFAULT_WIDTH = 1024;

        public Zoom(JSONObject json) {
            // Parsing has to run before the check below, which reads the aspect and both ranges
            // that this call fills in.
            parseJSONObject(json);
            // A default width of 1024 that does not fit the aspect ratio is replaced by the camera's default width
            if (!isValidAspectRatio() && mWidth.iDefault == WRONGLY_REPORTED_CAMERA_DEFAULT_WIDTH) {
                ArloLog.w(AnyKt.getTAG(Zoom.this),"Fallback to camera's default zoom width from " + mWidth.iDefault + " to " + CAMERA_DEFAULT_WIDTH);
                mWidth.iDefault = CAMERA_DEFAULT_WIDTH;
            }
        }

        private void parseJSONObject(JSONObject json) {
            if (json.has("aspect")) {
                try {
                    setAspect(json.getString("aspect"));
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"aspect\"", e);
                }
            }

            if (json.has("scale")) {
                try {
                    setScale(json.getBoolean("scale"));
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"scale\"", e);
                }
            }

            if (json.has("width")) {
                try {
                    // getInt throws on a non-numeric value. The catch then drops the whole width
                    // range and leaves mWidth as it was, null on first parse. Keys that are
                    // present override the RangeHolder defaults, and units stay empty.
                    JSONObject width = json.getJSONObject("width");
                    RangeHolder widthRange = new RangeHolder();
                    if (width.has("max")) {
                        widthRange.setMax(width.getInt("max"));
                    }
                    if (width.has("min")) {
                        widthRange.setMin(width.getInt("min"));
                    }
                    if (width.has("step")) {
                        widthRange.setStep(width.getInt("step"));
                    }
                    if (width.has("default")) {
                        widthRange.setDefault(width.getInt("default"));
                    }
                    setWidth(widthRange);
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"width\"", e);
                }
            }

            if (json.has("height")) {
                try {
                    // Same rules as width: a bad value drops the whole height range.
                    JSONObject height = json.getJSONObject("height");
                    RangeHolder heightRange = new RangeHolder();
                    if (height.has("max")) {
                        heightRange.setMax(height.getInt("max"));
                    }
                    if (height.has("min")) {
                        heightRange.setMin(height.getInt("min"));
                    }
                    if (height.has("step")) {
                        heightRange.setStep(height.getInt("step"));
                    }
                    if (height.has("default")) {
                        heightRange.setDefault(height.getInt("default"));
                    }
                    setHeight(heightRange);
                } catch (JSONException e) {
                    ArloLog.e(AnyKt.getTAG(Zoom.this), "Exception when parsing \"height\"", e);
                }
            }
        }

        public Float getAspect() {
            return this.dAspect;
        }

        /**
         * The raw string is kept even when it cannot be parsed. The ratio changes only when the
         * whole string is digits, "x", digits, with both sides above zero, e.g. "4x3" gives
         * 1.3333. Anything else keeps the previous ratio, which is 16:9 on a fresh Zoom. Digit
         * runs too large for an int end in NumberFormatException and are only logged.
         */
        public void setAspect(String sAspect) {
            this.sAspect = sAspect;
            try {
                Pattern pattern = Pattern.compile("(\\d+)x(\\d+)");
                Matcher matcher = pattern.matcher(this.sAspect);
                if (matcher.matches()) {
                    int width = Integer.parseInt(matcher.group(1));
                    int height = Integer.parseInt(matcher.group(2));
                    if (width > 0 && height > 0) {
                        this.dAspect = (float) width / height;
                    }
                }
            } catch (PatternSyntaxException pse) {
                ArloLog.e(TAG, String.format("Invalid aspect ratio pattern - %s", "(\\d+)x(\\d+)"));
            } catch (NumberFormatException e) {
                ArloLog.e(TAG, String.format("Could not calculate Aspect Ratio for %s", this.sAspect));
            }
        }

        public boolean hasScale() {
            return this.bScale;
        }

        public void setScale(boolean bScale) {
            this.bScale = bScale;
        }

        public RangeHolder getWidth() {
            return this.mWidth;
        }

        public void setWidth(RangeHolder mWidth) {
            this.mWidth = mWidth;
        }

        public RangeHolder getHeight() {
            return mHeight;
        }

        public void setHeight(RangeHolder mHeight) {
            this.mHeight = mHeight;
        }

        private boolean isValidAspectRatio() {
            // Any missing piece counts as valid, so the 1024 fallback is skipped. With the 16:9
            // default aspect and a height default of 720, a width of 1280 gives 1.7778 and passes
            // the 0.01 tolerance, while 1024 gives 1.4222 and fails. A height default of 0 gives
            // an infinite or NaN ratio, which also fails.
            return (dAspect == null) || (mWidth == null) || (mHeight == null) || (Math.abs(dAspect - (mWidth.iDefault / (float) mHeight.iDefault)) < 0.01f);
        }
    }

    public class Mode {
        private ModeType type = ModeType.Custom;
        private String sModeId = "";
        private boolean bProtected = true;
        private Set<String> sPermissions = new HashSet<>();

        public ModeType getType() {
            return type;
        }

        public void setType(ModeType type) {
            this.type = type;
        }

        public String getModeId() {
            return sModeId;
        }

        public void setModeId(String modeId) {
            this.sModeId = modeId;
        }

        public boolean isProtected() {
            return bProtected;
        }

        public void setProtected(boolean bProtected) {
            this.bProtected = bProtected;
        }

        public boolean hasPermission(String perm) {
            if (sPermissions != null) {
                return sPermissions.contains(perm);
            }

            return false;
        }

        public void addPermission(String item) {
            if (sPermissions != null) {
                sPermissions.add(item);
            }
        }
    }

    public class Schedule {
        private Set<String> sTypes = new HashSet<>();
        private int startDay = 1;
        private long startTime = 0;
        /**
         * 1000 * 7 * 24 * 3600 is 604,800,000 ms, computed in int arithmetic and then widened. A
         * longer span such as 28 days (2,419,200,000) would overflow an int before widening unless
         * one factor is made long.
         */
        private long endTime = 1000 * 7 * 24 * 3600; //7 days by default

        public boolean hasType(String type) {
            if (sTypes != null) {
                return sTypes.contains(type);
            }

            return false;
        }

        public void addType(String item) {
            if (sTypes != null) {
                sTypes.add(item);
            }
        }

        public int getStartDay() {
            return startDay;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }


    public class PowerManagement {
        private HashMap<PowerManagementType, Integer> powerTypeValues = new HashMap<>();
        private int iDefault = 2;
        private boolean isAutoLowPowerModeEnabled = false;
        private RangeHolder rangeHolder;

        public int getTypeValue(PowerManagementType type) {
            if (powerTypeValues.containsKey(type)) {
                return powerTypeValues.get(type);
            }
            // -1 marks a type the device did not report. isTypeAvailable gives the same answer as
            // a boolean.
            return -1;
        }

        public boolean isTypeAvailable(PowerManagementType type) {
            return powerTypeValues.containsKey(type);
        }

        public void setTypeValue(PowerManagementType type, Integer value) {
            powerTypeValues.put(type, value);
        }

        public int getDefault() {
            return this.iDefault;
        }

        public void setDefault(int iDefault) {
            this.iDefault = iDefault;
        }

        public boolean isAutoLowPowerModeEnabled() {
            return isAutoLowPowerModeEnabled;
        }

        public void setAutoLowPowerModeEnabled(boolean isAutoLowPowerModeEnabled) {
            this.isAutoLowPowerModeEnabled = isAutoLowPowerModeEnabled;
        }

        public RangeHolder getRangeHolder() {
            return this.rangeHolder;
        }

        public void setRangeHolder(RangeHolder rangeHolder) {
            this.rangeHolder = rangeHolder;
        }
    }

    public class LocalMediaStorage {
        private boolean bLocalMediaStorageEnable = false;
        private boolean bLocalMediaStorageOverwrite = false;
        private boolean bLocalMediaStorageEraseSupported = false;
        private boolean bBestLocalRecording = false;
        private boolean hasBestLocalRecording = false;
        private Set<String> sOptions = new HashSet<>();
        private DirectAccess directAccess = null;

        public boolean hasLocalMediaStorageEnable() {
            return bLocalMediaStorageEnable;
        }

        public void setLocalMediaStorageEnable(boolean bLocalMediaStorageEnable) {
            this.bLocalMediaStorageEnable = bLocalMediaStorageEnable;
        }

        public boolean hasLocalMediaStorageoverwrite() {
            return bLocalMediaStorageOverwrite;
        }

        public void setLocalMediaStorageOverwrite(boolean bLocalMediaStorageOverwrite) {
            this.bLocalMediaStorageOverwrite = bLocalMediaStorageOverwrite;
        }

        public boolean hasBestLocalRecording() {
            return hasBestLocalRecording;
        }

        public void setBestLocalRecording(boolean bBestLocalRecording) {
            this.bBestLocalRecording = bBestLocalRecording;
        }

        public boolean hasLocalMediaStorageEraseSupport() {
            return this.bLocalMediaStorageEraseSupported;
        }

        public DirectAccess getDirectAccess() {
            return directAccess;
        }

        public boolean hasOption(String option) {
            if (sOptions != null) {
                return sOptions.contains(option);
            }
            return false;
        }

        public void addOption(String item) {
            if (sOptions != null) {
                sOptions.add(item);
            }
        }

        public void parseJsonObject(JSONObject json) throws Exception {
            // These flags reset to false on every parse when their keys are missing. The erase
            // flag and directAccess instead keep their earlier values when their keys are absent.
            bLocalMediaStorageEnable = json.optBoolean("LocalMediaStorageEnable", false);
            bLocalMediaStorageOverwrite = json.optBoolean("LocalMediaStorageOverwrite", false);
            bBestLocalRecording = json.optBoolean("bestLocalRecording", false);
            // This records only whether the key is present, not its value. hasBestLocalRecording()
            // returns this presence flag.
            hasBestLocalRecording = json.has("bestLocalRecording");

            if (json.has("erase")) {
                JSONObject erase = json.getJSONObject("erase");
                // An "erase" object without "supported" reads as not supported.
                bLocalMediaStorageEraseSupported = erase.optBoolean("supported", false);
            }

            if (json.has("options")) {
                // getJSONArray and getJSONObject throw when the type is wrong, and the exception
                // leaves this method. Non-string entries are skipped. Options are never cleared,
                // so repeated parses accumulate, and the set drops duplicates.
                JSONArray jOptions = json.getJSONArray("options");
                for (int i = 0; i < jOptions.length(); ++i) {
                    Object obj = jOptions.get(i);
                    if (obj instanceof String) {
                        addOption((String) obj);
                    }
                }
            }

            if (json.has("directAccess")) {
                directAccess = new DirectAccess();
                directAccess.parseJsonObject(json.getJSONObject("directAccess"));
            }
        }
    }

    public class DirectAccess {
        private boolean supported = false;
        private int accessTtlSeconds = 0;

        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        public void setAccessTtlSeconds(int accessTtlSeconds) {
            this.accessTtlSeconds = accessTtlSeconds;
        }

        public boolean isSupported() {
            return supported;
        }

        public int getAccessTtlSeconds() {
            return accessTtlSeconds;
        }

        public void parseJsonObject(JSONObject json) throws Exception {
            supported = json.optBoolean("supported", false);
            // A missing or non-numeric TTL reads as 0.
            accessTtlSeconds = json.optInt("accessServiceTTL", 0);
        }
    }

    public class Connectivity {
        private boolean bEthernet = false;
        private boolean bPOE = false;
        private boolean bWiFi = false;
        private boolean bLTE = false;
        private boolean bLocalVideoDiscovery = false;
        private boolean bSubGHz = false;
        private boolean roamingAllowed = false;
        private boolean is5GhzSupported = false;
        private boolean isArloRFSupported = false;

        public boolean hasEthernet() {
            return bEthernet;
        }

        public void setEthernet(boolean bEthernet) {
            this.bEthernet = bEthernet;
        }

        public boolean hasPOE() {
            return bPOE;
        }

        public void setPOE(boolean bPOE) {
            this.bPOE = bPOE;
        }

        public boolean hasWiFi() {
            return bWiFi;
        }

        public void setWiFi(boolean bWiFi) {
            this.bWiFi = bWiFi;
        }

        public boolean hasLTE() {
            return bLTE;
        }

        public void setLTE(boolean bLTE) {
            this.bLTE = bLTE;
        }

        public boolean hasSubGHz() {
            return bSubGHz;
        }

        public void setSubGHz(boolean bSubGHz) {
            this.bSubGHz = bSubGHz;
        }

        public boolean hasLocalVideoDiscovery() {
            return bLocalVideoDiscovery;
        }

        public void setLocalVideoDiscovery(boolean bLocalVideoDiscovery) {
            this.bLocalVideoDiscovery = bLocalVideoDiscovery;
        }

        public boolean isRoamingAllowed() {
            return roamingAllowed;
        }

        public void setRoamingAllowed(boolean roamingAllowed) {
            this.roamingAllowed = roamingAllowed;
        }

        public boolean is5GhzSupported() {
            return is5GhzSupported;
        }

        public void setIs5GhzSupported(boolean is5GhzSupported) {
            this.is5GhzSupported = is5GhzSupported;
        }

        public boolean isArloRFSupported() {
            return this.isArloRFSupported;
        }

        public void setArloRFSupported(boolean arloRFSupported) {
            this.isArloRFSupported = arloRFSupported;
        }
    }

    private class VideoInfo {
        String units;
        int max;
        int min;
        int defaultValue;
        int framesPerSecond;
        int groupOfPictures;
        ArrayList<String> codecs;
    }

    private class ShapeZoneImpl implements ShapeZone {

        String name;
        int width;
        int height;
        int color;
        int points;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getColor() {
            return color;
        }

        @Override
        public int getPoints() {
            return points;
        }
    }

    public interface ShapeZone {

        String getName();

        int getWidth();

        int getHeight();

        int getColor();

        int getPoints();
    }
}
