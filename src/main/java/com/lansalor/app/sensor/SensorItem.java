/*
 * Holds one aggregated sensor sample (type, timestamp, minimum, maximum, mean), and turns its mean
 * into a display value in Celsius or Fahrenheit.
 */
package com.lansalor.app.sensor;

import com.lansalor.devices.camera.SensorConfig;

public class SensorItem {

    private SensorConfig.SENSOR_TYPE sensorType;

    public SensorItem(SensorConfig.SENSOR_TYPE sensorType, long timestamp, int min, int max, int mean) {
        this.sensorType = sensorType;
        this.timestamp = timestamp;
        this.min = min;
        this.max = max;
        this.mean = mean;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getMean() {
        return mean;
    }

    private long timestamp;
    private int min;
    private int max;
    private int mean;

    public SensorConfig.SENSOR_TYPE getSensorType() {
        return sensorType;
    }

    // -32768 marks a missing reading and is returned unchanged
    public float getValue(int scaling_factor) {
        if (mean == -32768) {
            return mean;
        } else {
            // For example, a mean of 2150 with a scaling factor of 100 gives 21.5. Because this is
            // float division, a factor of 0 gives infinity, or NaN when the mean is also 0.
            return (float) mean / scaling_factor;
        }
    }

    public float getValueFahrenheit(int scaling_factor) {
        // The marker is checked again here so it is never passed through the conversion; callers
        // can still compare the result with -32768.
        if (mean == -32768) {
            return mean;
        } else {
            return SensorConfig.celciusToFahrenheit(getValue(scaling_factor));
        }
    }
}
