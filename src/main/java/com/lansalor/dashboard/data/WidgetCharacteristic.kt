/*
 * Names each characteristic a widget can show and ties it to a fixed wire string. The
 * @SerializedName tags let Gson read and write those strings directly, while fromString turns a
 * raw string such as "Motion" into MOTION.
 */
package com.lansalor.dashboard.data

import com.google.gson.annotations.SerializedName

enum class WidgetCharacteristic(val value: String) {
    @SerializedName("CameraStreaming") CAMERA_STREAMING("CameraStreaming"),
    @SerializedName("CameraStatus") CAMERA_STATUS("CameraStatus"),
    @SerializedName("Access") ACCESS("Access"),
    @SerializedName("Motion") MOTION("Motion"),
    @SerializedName("WaterLeak") WATER_LEAK("WaterLeak"),
    @SerializedName("Brightness") BRIGHTNESS("Brightness"),
    @SerializedName("Smoke") SMOKE("Smoke"),
    @SerializedName("Temperature") TEMPERATURE("Temperature"),
    @SerializedName("AirQuality") AIR_QUALITY("AirQuality"),
    @SerializedName("Humidity") HUMIDITY("Humidity"),
    @SerializedName("Light") LIGHT("Light"),
    @SerializedName("Floodlight") FLOODLIGHT("Floodlight"),
    @SerializedName("DoorLock") DOOR_LOCK("DoorLock"),
    @SerializedName("GarageDoor") GARAGE_DOOR("GarageDoor"),
    @SerializedName("Thermostat") THERMOSTAT("Thermostat"),
    @SerializedName("Siren") SIREN("Siren"),
    @SerializedName("Keypad") KEYPAD("Keypad"),
    CUSTOM("Custom"),
    UNKNOWN("Unknown");

    companion object {
        @JvmStatic
        fun fromString(value: String): WidgetCharacteristic {
            // Exact, case-sensitive match on value. Any unmatched string falls back to
            // UNKNOWN.
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
