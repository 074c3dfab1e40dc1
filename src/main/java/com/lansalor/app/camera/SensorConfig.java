/*
 * Holds one ambient sensor reading and its alert thresholds as parsed from a server JSON object,
 * and turns the raw integers into display values. parseJsonResponseObject fills the fields, and
 * the getters divide the stored integers by scalingFactor, so a reading of 235 with factor 10
 * means 23.5. isAbnormal and the threshold checks compare raw unscaled integers, while the
 * air-quality checks and the display strings use scaled values. The Fahrenheit variants treat the
 * scaled value as Celsius and convert it with celciusToFahrenheit.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorConfig implements IServerResponseParser {

    public static final String TAG = SensorConfig.class.getCanonicalName();

    private boolean recordingEnabled, alertsEnabled, alertActive;
    private int minThreshold, maxThreshold, value, scalingFactor;
    private SENSOR_TYPE sensorType;

    public enum SENSOR_TYPE {
        temperature,
        humidity,
        airQuality
    }

    public SensorConfig(SENSOR_TYPE sensorType) {
        this.sensorType = sensorType;
    }

    @Override
    public void parseJsonResponseArray(JSONArray jsonArray) {
    }

    /**
     * Each key is read in its own try block, so a missing or mistyped key is logged and only that
     * field keeps its previous value (0 or false on a fresh instance), while the other keys are
     * still read.
     */
    @Override
    public void parseJsonResponseObject(JSONObject jsonObject) {
        try {
            minThreshold = jsonObject.getInt("minThreshold");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading minThreshold");
        }

        try {
            maxThreshold = jsonObject.getInt("maxThreshold");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading maxThreshold");
        }

        try {
            recordingEnabled = jsonObject.getBoolean("recordingEnabled");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading recordingEnabled");
        }

        try {
            alertsEnabled = jsonObject.getBoolean("alertsEnabled");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading alertsEnabled");
        }

        try {
            value = jsonObject.getInt("value");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading value");
        }

        try {
            alertActive = jsonObject.getBoolean("alertActive");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading alertActive");
        }
        try {
            scalingFactor = jsonObject.getInt("scalingFactor");
        } catch (JSONException e) {
            ArloLog.e(TAG, "Exception when reading scalingFactor");
        }
    }


    public boolean recordingEnabled() {
        return recordingEnabled;
    }

    public boolean alertsEnabled() {
        return alertsEnabled;
    }

    /**
     * Raw integers are compared with strict inequalities, so a value exactly equal to a threshold
     * counts as normal: min 180, max 260 and value 260 is not abnormal.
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
     * Float division keeps the fraction, so value 235 with scalingFactor 10 gives "23.5".
     * Locale.ROOT keeps the decimal separator a dot whatever the device locale.
     */
    public String getDisplayValue() {
        return String.format(Locale.ROOT, "%.1f", value / (float) scalingFactor);
    }

    /**
     * Scales first, then converts: 23.5 °C becomes 23.5 * 9 / 5 + 32 = 74.3, shown as "74.3".
     */
    public String getDisplayValueFahrenheit() {
        return String
            .format(Locale.ROOT, "%.1f", celciusToFahrenheit(value / (float) scalingFactor));
    }

    @kotlin.Deprecated(message = "Replace to 'com.lansalor.unit.Temperature' instance")
    public static float celciusToFahrenheit(float celcius) {
        return celcius * 9 / 5 + 32;
    }

    @kotlin.Deprecated(message = "Replace to 'com.lansalor.unit.Temperature' instance")
    public static int fahrenheitToCelcius(int fahrenheit) {
        // (fahrenheit - 32) * 5 is integer arithmetic before the float division, so 75 gives 215 /
        // 9 ≈ 23.89, rounded to 24.
        return Math.round((fahrenheit - 32) * 5 / (float) 9);
    }

    /**
     * Integer division truncates, so minThreshold 185 with factor 10 gives 18, where
     * getDoubleMinThreshold gives 18.5. The integer forms need a nonzero scalingFactor.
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
     * The threshold is truncated before conversion and the result is cast back to int: 185 / 10 =
     * 18, and 18 °C is 64.4 °F, shown as "64".
     */
    public String getMinThresholdDisplayValueFahrenheit() {
        return String
            .valueOf((int) celciusToFahrenheit(minThreshold / scalingFactor));
    }

    public int getMaxThreshold() {
        return maxThreshold / scalingFactor;
    }

    public double getDoubleMaxThreshold() {
        return (double) maxThreshold / scalingFactor;
    }

    /**
     * @param convertToCelcius if true, return maxThreshold in Celsius else in Fahrenheit
     * @return scaled maxThreshold
     */
    public int getMaxThreshold(boolean convertToCelcius) {
        // Truncated before conversion, so maxThreshold 265 with factor 10 returns 26, or (int)
        // 78.8 = 78 when convertToCelcius is false.
        int scaledMaxThreshold = maxThreshold / scalingFactor;
        if (!convertToCelcius) {
            return (int) celciusToFahrenheit(scaledMaxThreshold);
        } else {
            return scaledMaxThreshold;
        }
    }

    public String getMaxThresholdDisplayValue() {
        return String.valueOf(maxThreshold / scalingFactor);
    }

    public String getMaxThresholdDisplayValueFahrenheit() {
        return String
            .valueOf((int) celciusToFahrenheit(maxThreshold / scalingFactor));
    }

    public int getValue() {
        return value;
    }

    public int getScalingFactor() {
        return scalingFactor;
    }

    /**
     * The scaled value must be strictly above the poor limit from the capability alert settings.
     * isAirQualityVeryAbnormal applies the same test against the unhealthy limit, and neither
     * check uses minThreshold or maxThreshold.
     */
    public boolean isAirQualityAbnormal(DeviceCapabilities.AmbientSensor.AlertSettings alertSettings) {
        return value / (float) scalingFactor > alertSettings.getAirQualityPoor();
    }

    public boolean isAirQualityVeryAbnormal(DeviceCapabilities.AmbientSensor.AlertSettings alertSettings) {
        return value / (float) scalingFactor > alertSettings.getAirQualityUnhealthy();
    }

    public SENSOR_TYPE getSensorType() {
        return sensorType;
    }
}
