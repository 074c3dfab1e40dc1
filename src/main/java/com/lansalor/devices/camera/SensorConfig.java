/*
 * Holds one ambient sensor reading and its alert thresholds as parsed from a server JSON object,
 * and turns them into values for display and alert checks. parseJsonResponseObject fills the
 * fields, and the getters then read them. The raw value and both thresholds are integers in scaled
 * units, which the getters divide by scalingFactor. Temperature text is given as is or, through
 * celciusToFahrenheit, in Fahrenheit, and the air-quality checks compare the scaled reading with
 * limits taken from the capability settings.
 */
package com.lansalor.devices.camera;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorConfig implements IServerResponseParser {

    public static final String TAG = SensorConfig.class.getName();

    private boolean recordingEnabled;
    private boolean alertsEnabled;
    private int minThreshold;
    private int maxThreshold;
    private int value;
    /**
     * Starts at 1 so that dividing by it returns the raw numbers when the server sends no
     * scalingFactor.
     */
    private int scalingFactor = 1;
    private boolean alertActive;
    private SENSOR_TYPE sensorType;

    public SensorConfig(SENSOR_TYPE sensorType) {
        this.sensorType = sensorType;
    }

    @Override
    public void parseJsonResponseObject(JSONObject jo) {
        try {
            this.minThreshold = jo.getInt("minThreshold");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading minThreshold");
        }

        try {
            this.maxThreshold = jo.getInt("maxThreshold");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading maxThreshold");
        }

        try {
            this.recordingEnabled = jo.getBoolean("recordingEnabled");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading recordingEnabled");
        }

        try {
            this.alertsEnabled = jo.getBoolean("alertsEnabled");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading alertsEnabled");
        }

        try {
            this.value = jo.getInt("value");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading value");
        }

        try {
            this.alertActive = jo.getBoolean("alertActive");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading alertActive");
        }

        try {
            this.scalingFactor = jo.getInt("scalingFactor");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading scalingFactor");
        }
    }

    @Override
    public void parseJsonResponseArray(JSONArray ja) {
        // NOOP
    }

    public boolean recordingEnabled() {
        return recordingEnabled;
    }

    public boolean alertsEnabled() {
        return alertsEnabled;
    }

    /**
     * Compares the raw value with the raw thresholds, which are in the same scaled units, so no
     * division is needed. For example, min 150, max 300 and value 310 give true.
     */
    public boolean isAbnormal() {
        return value < minThreshold || value > maxThreshold;
    }

    public boolean isAboveMaxThreshold() {
        return value > maxThreshold;
    }

    public boolean isBelowMinThreshold() {
        return value < minThreshold;
    }

    /**
     * Locale.ROOT keeps the decimal point a dot whatever the device locale. For example, value 215
     * with scalingFactor 10 gives "21.5".
     */
    public String getDisplayValue() {
        return String.format(Locale.ROOT, "%.1f", value / (float) scalingFactor);
    }

    /**
     * Scales first, then converts: 215 / 10 = 21.5, and 32 + 9 * 21.5 / 5 gives "70.7".
     */
    public String getDisplayValueFahrenheit() {
        return String.format(Locale.ROOT, "%.1f", celciusToFahrenheit(value / (float) scalingFactor));
    }

    /**
     * @deprecated Replace to 'com.lansalor.unit.Temperature' instance
     */
    @kotlin.Deprecated(message = "Replace to 'com.lansalor.unit.Temperature' instance")
    public static int fahrenheitToCelcius(int value) {
        // Rounds to the nearest whole degree. For example, 70 gives 5 * 38 / 9 = 21.11, which is
        // returned as 21.
        return Math.round(5 * (value - 32) / 9f);
    }

    /**
     * @deprecated Replace to 'com.lansalor.unit.Temperature' instance
     */
    @kotlin.Deprecated(message = "Replace to 'com.lansalor.unit.Temperature' instance")
    public static float celciusToFahrenheit(float value) {
        return 32 + 9 * value / 5f;
    }

    public enum SENSOR_TYPE {
        temperature,
        humidity,
        airQuality
    }

    /**
     * Integer division drops the fraction, so minThreshold 155 with scalingFactor 10 gives 15,
     * while getDoubleMinThreshold gives 15.5.
     */
    public int getMinThreshold() {
        return minThreshold / scalingFactor;
    }

    public double getDoubleMinThreshold() {
        return (double) minThreshold / scalingFactor;
    }

    public String getMinThresholdDisplayValue() {
        return String.valueOf(minThreshold / scalingFactor);
    }

    /**
     * Divides as integers before converting, then truncates the result. For example, minThreshold
     * 200 with scalingFactor 10 gives 20, then 68.0, shown as "68".
     */
    public String getMinThresholdDisplayValueFahrenheit() {
        return String.valueOf((int) celciusToFahrenheit(minThreshold / scalingFactor));
    }

    public int getMaxThreshold() {
        return maxThreshold / scalingFactor;
    }

    public double getDoubleMaxThreshold() {
        return (double) maxThreshold / scalingFactor;
    }

    /**
     * Returns the scaled value when isMetric is true. Otherwise it converts and truncates, so
     * maxThreshold 305 with scalingFactor 10 gives 30, then 86.
     */
    public int getMaxThreshold(boolean isMetric) {
        int maxTemp = maxThreshold / scalingFactor;
        return isMetric ? maxTemp : (int) celciusToFahrenheit(maxTemp);
    }

    public String getMaxThresholdDisplayValue() {
        return String.valueOf(maxThreshold / scalingFactor);
    }

    public String getMaxThresholdDisplayValueFahrenheit() {
        return String.valueOf((int) celciusToFahrenheit(maxThreshold / scalingFactor));
    }

    public int getValue() {
        return value;
    }

    public int getScalingFactor() {
        return scalingFactor;
    }

    /**
     * Divides in float so fractional readings count. For example, value 1005 with scalingFactor 10
     * gives 100.5, which counts as abnormal when the poor limit is 100.
     */
    public boolean isAirQualityAbnormal(DeviceCapabilities.AmbientSensor.AlertSettings settings) {
        return (float) value / scalingFactor > settings.getAirQualityPoor();
    }

    public boolean isAirQualityVeryAbnormal(DeviceCapabilities.AmbientSensor.AlertSettings settings) {
        return (float) value / scalingFactor > settings.getAirQualityUnhealthy();
    }

    public SENSOR_TYPE getSensorType() {
        return sensorType;
    }
}
