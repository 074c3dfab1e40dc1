/*
 * Keeps the client-side state of a sensor device, built from three inputs: a properties JSON
 * object, a version JSON object and pushed IBSNotification events. parsePropertiesJsonObject
 * updates only the fields whose keys are present and then broadcasts one DeviceNotification
 * carrying this module. onBSNotification changes single live-state fields for a matching device id
 * but sends no broadcast. Power, network and online status are all derived from connectionState,
 * so they read as null or false until a connection state of available arrives.
 */
package com.lansalor.devices.sensors

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.enums.TriggerState
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.module.ProductDeviceModule
import com.lansalor.devices.sensors.json.SensorActiveAdapter
import com.lansalor.devices.sensors.json.SensorAlarmAdapter
import com.lansalor.devices.sensors.json.SensorAlsAdapter
import com.lansalor.devices.sensors.json.SensorMotionAdapter
import com.lansalor.devices.sensors.json.SensorProfileAdapter
import com.lansalor.devices.sensors.json.SensorTempAdapter
import com.lansalor.devices.sensors.json.SensorTempStateAdapter
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.state.NetworkStateful
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.state.PowerStateful
import com.lansalor.devices.utils.extension.json.getAsJsonElement
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.string.titleCaseFirstChar
import com.google.gson.Gson
import java.util.Locale
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate")
class SensorModule(
    baseArloDeviceModule: BaseArloDeviceModule
) : ProductDeviceModule(baseArloDeviceModule), PowerStateful, NetworkStateful {

    /**
     * Incoming smokeState and coState strings are uppercased and matched against these names, and
     * both keys write the single alarmState field, so it holds only the last value applied.
     */
    enum class AlarmState { SMOKE, CO, NONE }
    enum class ProfileType {
        MOTION, WATERLEAK, ACCESS_CONTACT, TEMPERATURE, BRIGHTNESS, ACCESS_TILT, CUSTOM, SMOKE, UNKNOWN;

        /**
         * Maps each profile type one-to-one, with SMOKE becoming SMOKE_CO. The when has no else
         * branch, so a new ProfileType constant will not compile until it is given a mapping here.
         */
        fun convertToDisplayProfileType(): DisplayProfileType {
            return when (this) {
                MOTION -> DisplayProfileType.MOTION
                WATERLEAK -> DisplayProfileType.WATER_LEAK
                ACCESS_CONTACT -> DisplayProfileType.ACCESS_CONTACT
                ACCESS_TILT -> DisplayProfileType.ACCESS_TILT
                CUSTOM -> DisplayProfileType.CUSTOM
                TEMPERATURE -> DisplayProfileType.TEMPERATURE
                BRIGHTNESS -> DisplayProfileType.BRIGHTNESS
                SMOKE -> DisplayProfileType.SMOKE_CO
                UNKNOWN -> DisplayProfileType.UNKNOWN
            }
        }
    }

    enum class TestStatus { Success, Failed, Unknown }
    enum class TempState { Low, High, Normal }
    /**
     * The names are in title case because parsing runs the incoming string through
     * titleCaseFirstChar before valueOf.
     */
    enum class CalibrateState { Open, Close }

    /**
     * Only sensitivity is a var, so it is the only field a holder of this instance can change in
     * place; the other fields change only when the parser replaces the whole object.
     */
    data class Motion(
        val mode: Boolean = false,
        var sensitivity: Int = 0,
        val pet: Boolean = false,
        val led: Boolean = false,
        val test: Boolean = false
    )

    data class Profile(
        val mode: ProfileType = ProfileType.UNKNOWN,
        val configuration: SensorAccessConfiguration = SensorAccessConfiguration.Unknown,
        val setupActive: Boolean = false
    )

    data class Temp(
        val mode: Boolean = false,
        val low: Int = 0,
        val high: Int = 0
    )

    data class ALS(
        val mode: Boolean = false,
        var threshold: Int = 0
    )

    data class Alarm(
        val mode: Boolean = false,
        val test: Boolean = false,
        val status: TestStatus = TestStatus.Unknown,
        val silence: Boolean = false
    )

    data class Active(
        val mode: Boolean = false,
        val timeout: Int = 0
    )

    data class Contact(val mode: Boolean = false)
    data class Water(val mode: Boolean = false)
    /**
     * Mode is nullable here, unlike Contact and Water, so a payload without the key leaves null
     * rather than false.
     */
    data class Tamper(val mode: Boolean? = null)
    data class RangeFinder(val mode: Boolean? = null)
    data class Mic(val mute: Boolean = false)

    /**
     * These start as default instances and are never null. Each is handed to its adapter as the
     * starting value, so the adapter receives the previous state when it builds the replacement.
     */
    var profile: Profile = Profile()
        private set
    var active: Active = Active()
        private set
    var motion: Motion = Motion()
        private set
    var temp: Temp = Temp()
        private set
    var als: ALS = ALS()
        private set
    var alarm: Alarm = Alarm()
        private set

    /**
     * These stay null until their key first appears in a properties payload, so a sensor whose
     * properties never include the key keeps null.
     */
    var tamper: Tamper? = null
        private set
    var rangeFinder: RangeFinder? = null
        private set
    var contact: Contact? = null
        private set
    var water: Water? = null
        private set
    var mic: Mic? = null
        private set

    /**
     * Set only by parseVersionJsonObject, never by the properties or notification paths.
     */
    var eui64: String = ""
        private set
    var apiVersion: String = ""
        private set
    var isClaimed: Boolean = false
        private set
    var rssi: Int = 0
        private set
    var batteryLevel: Int = 0
        private set
    var temperature: Int = 0
        private set
    var tamperState: Boolean = false
        private set
    /**
     * Written by the properties parser and by motion notifications; it is exposed read-only
     * through motionDetected and also drives motionState.
     */
    private var motionDetectedState = false
    val motionDetected: Boolean
        get() = motionDetectedState
    var contactState: Boolean = false
        private set
    var waterState: Boolean = false
        private set
    var alarmState: AlarmState = AlarmState.NONE
        private set
    var alsState: Boolean = false
        private set
    /**
     * Starts as unavailable, so getPowerState and getNetworkState return null and isOnline is
     * false before any payload or notification sets it.
     */
    var connectionState: IBSNotification.ConnectionState = IBSNotification.ConnectionState.unavailable
        private set
    var calibrateState: CalibrateState? = null
        private set
    var tempState: TempState? = null
        private set
    private var online = false

    /**
     * Runs the parent parser first, then applies each key only if present, so absent keys keep
     * their earlier values. getInt and getBoolean throw JSONException when a value cannot be
     * coerced, which stops the method before later keys and before the update broadcast.
     */
    override fun parsePropertiesJsonObject(json: JSONObject) {
        super.parsePropertiesJsonObject(json)

        // Gson fills the small flag classes; every parameter has a default, so Kotlin provides a
        // no-argument constructor and fields missing from the payload keep those defaults.
        val gson = Gson()
        if (json.has("contact")) {
            contact = gson.fromJson(
                json.getAsJsonElement("contact"),
                Contact::class.java
            )
        }

        if (json.has("water")) {
            water = gson.fromJson(
                json.getAsJsonElement("water"),
                Water::class.java
            )
        }

        if (json.has("tamper")) {
            tamper = gson.fromJson(
                json.getAsJsonElement("tamper"),
                Tamper::class.java
            )
        }

        if (json.has("rangefinder")) {
            rangeFinder = gson.fromJson(
                json.getAsJsonElement("rangefinder"),
                RangeFinder::class.java
            )
        }

        if (json.has("mic")) {
            mic = gson.fromJson(
                json.getAsJsonElement("mic"),
                Mic::class.java
            )
        }

        if (json.has("profile")) {
            // The richer sections go through adapters that are given the current value and a
            // nested JSONObject; getJSONObject throws if the key holds anything other than an
            // object.
            profile = SensorProfileAdapter(profile).convert(json.getJSONObject("profile"))
        }

        if (json.has("als")) {
            als = SensorAlsAdapter(als).convert(json.getJSONObject("als"))
        }

        if (json.has("temp")) {
            temp = SensorTempAdapter(temp).convert(json.getJSONObject("temp"))
        }

        if (json.has("motion")) {
            motion = SensorMotionAdapter(motion).convert(json.getJSONObject("motion"))
        }

        if (json.has("alarm")) {
            alarm = SensorAlarmAdapter(alarm).convert(json.getJSONObject("alarm"))
        }

        if (json.has("active")) {
            active = SensorActiveAdapter(active).convert(json.getJSONObject("active"))
        }

        if (json.has("batteryLevel")) {
            batteryLevel = json.getInt("batteryLevel")
        }

        if (json.has("temperature")) {
            temperature = json.getInt("temperature")
        }

        if (json.has("tamperState")) {
            tamperState = json.getBoolean("tamperState")
        }

        if (json.has("motionState")) {
            motionDetectedState = json.getBoolean("motionState")
        }

        if (json.has("waterState")) {
            waterState = json.getBoolean("waterState")
        }

        if (json.has("contactState")) {
            contactState = json.getBoolean("contactState")
        }

        if (json.has("alsState")) {
            alsState = json.getBoolean("alsState")
        }

        if (json.has("rssi")) {
            rssi = json.getInt("rssi")
        }

        if (json.has("claimed")) {
            // Unlike the getBoolean calls above, optBoolean returns false for a value it cannot
            // read as a boolean instead of throwing.
            isClaimed = json.optBoolean("claimed")
        }

        // smokeState and coState both write alarmState, and coState is handled second, so it wins.
        // For example, smokeState "smoke" with coState "none" ends as NONE. An unrecognised value
        // is logged and leaves the previous alarmState in place.
        if (json.has("smokeState")) {
            try {
                // Locale.ROOT keeps the uppercasing independent of the device locale, so "co"
                // always becomes "CO".
                alarmState = AlarmState.valueOf(json.getString("smokeState").uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                ArloLog.e(
                    json.TAG,
                    "Not supported smokeState: ${
                        json.optString(
                            "smokeState",
                            "-"
                        )
                    }", e,
                    true
                )
            }
        }

        if (json.has("coState")) {
            try {
                alarmState = AlarmState.valueOf(json.getString("coState").uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                ArloLog.e(
                    json.TAG,
                    "Not supported coState: ${
                        json.optString(
                            "coState",
                            "-"
                        )
                    }", e,
                    true
                )
            }
        }

        // No case conversion is applied here, so the string must match a ConnectionState constant
        // exactly. A mismatch is logged and the earlier connectionState is kept.
        if (json.has("connectionState")) {
            try {
                connectionState =
                    IBSNotification.ConnectionState.valueOf(json.optString("connectionState"))
            } catch (e: IllegalArgumentException) {
                ArloLog.e(
                    json.TAG,
                    "Not supported connectionState: ${
                        json.optString(
                            "connectionState",
                            "-"
                        )
                    }", e,
                    true
                )
            }
        }

        // The "state" key sets the inherited activityState, and the value must match an
        // ActivityState name exactly.
        if (json.has("state")) {
            try {
                activityState = ActivityState.valueOf(json.optString("state"))
            } catch (e: IllegalArgumentException) {
                ArloLog.e(
                    json.TAG,
                    "Not supported activityState: ${
                        json.optString(
                            "state",
                            "-"
                        )
                    }", e,
                    true
                )
            }
        }

        if (json.has("calibrateState")) {
            try {
                // If the transformed string is neither Open nor Close, valueOf throws and
                // calibrateState keeps its prior value, including null.
                calibrateState = CalibrateState.valueOf(
                    json.getString("calibrateState").titleCaseFirstChar()
                )
            } catch (e: IllegalArgumentException) {
                ArloLog.e(
                    json.TAG,
                    "Not supported calibrateState: ${
                        json.optString(
                            "calibrateState",
                            "-"
                        )
                    }", e,
                    true
                )
            }
        }

        if (json.has("tempState")) {
            // The whole properties object is passed here, not a nested section as with the other
            // adapters.
            tempState = SensorTempStateAdapter().convert(json)
        }

        // Sent at the end of every call, even when no recognised key was present.
        sendSensorUpdated()
    }

    /**
     * The notification carries this module itself, its uniqueId and a null resource, so listeners
     * read the fresh values straight from the module.
     */
    private fun sendSensorUpdated() {
        val deviceNotification = DeviceNotification()

        deviceNotification.deviceModule = this
        deviceNotification.resource = null
        deviceNotification.uniqueId = uniqueId

        DeviceNotificationManager.notify(deviceNotification)
    }

    /**
     * The parent parser runs first; eui64 and apiVersion change only when their keys are present.
     */
    override fun parseVersionJsonObject(json: JSONObject) {
        super.parseVersionJsonObject(json)

        if (json.has("eui64")) {
            eui64 = json.getString("eui64")
        }

        if (json.has("apiVersion")) {
            apiVersion = json.getString("apiVersion")
        }
    }

    /**
     * Battery level is reported only while connectionState is exactly available. Under
     * batteryCritical this returns null, even though isOnline can still be true.
     */
    override fun getPowerState(): PowerState? {
        return if (connectionState != IBSNotification.ConnectionState.available) {
            null
        } else {
            PowerState.OnBattery(batteryLevel)
        }
    }

    /**
     * The result depends only on connectionState and the parent, not on the flag stored by the
     * setter. It is true for available or batteryCritical only while the parent reports online.
     * With no parent it is false.
     */
    override var isOnline: Boolean
        get() {
            return when (connectionState) {
                IBSNotification.ConnectionState.available,
                IBSNotification.ConnectionState.batteryCritical -> parent?.isOnline == true

                else -> false
            }
        }
        set(flag) {
            online = flag
        }

    /**
     * As with power state, the SubGig reading with the last stored rssi is given only while
     * connectionState is available; any other state returns null.
     */
    override fun getNetworkState(): NetworkState? {
        return if (connectionState != IBSNotification.ConnectionState.available) {
            null
        } else {
            NetworkState.SubGig(rssi)
        }
    }

    override val motionState: TriggerState?
        get() {
            // Never null: false maps to armed and true maps to triggered.
            return if (motionDetectedState) TriggerState.triggered else TriggerState.armed
        }

    /**
     * Ignores notifications whose smart device is null or has a different deviceId, and those with
     * no type. Matching updates change fields without calling sendSensorUpdated, so listeners are
     * not told about them through this module.
     */
    fun onBSNotification(notification: IBSNotification) {
        if (notification.smartDevice?.deviceId == deviceId && notification.type != null) {
            when (notification.type) {
                IBSNotification.NotificationType.contactState -> {
                    contactState = notification.booleanValue
                }

                IBSNotification.NotificationType.tamperState -> {
                    tamperState = notification.booleanValue
                }

                IBSNotification.NotificationType.motionState -> {
                    motionDetectedState = notification.booleanValue
                }

                IBSNotification.NotificationType.waterState -> {
                    waterState = notification.booleanValue
                }

                IBSNotification.NotificationType.alsState -> {
                    alsState = notification.booleanValue
                }

                IBSNotification.NotificationType.smokeState -> {
                    try {
                        // Uses the same uppercase matching as the properties parser. An
                        // unrecognised stringValue is logged and the previous alarmState is kept.
                        alarmState = AlarmState.valueOf(notification.stringValue.uppercase(Locale.ROOT))
                    } catch (e: IllegalArgumentException) {
                        ArloLog.e(TAG, "Not supported smokeState: ${notification.stringValue}", e, true)
                    }
                }

                IBSNotification.NotificationType.coState -> {
                    try {
                        alarmState = AlarmState.valueOf(notification.stringValue.uppercase(Locale.ROOT))
                    } catch (e: IllegalArgumentException) {
                        ArloLog.e(TAG, "Not supported coState: ${notification.stringValue}", e, true)
                    }
                }

                IBSNotification.NotificationType.connectionState -> {
                    // This one assignment can switch power, network and online status at once,
                    // because all three derive from connectionState.
                    connectionState = notification.connectionState
                }

                IBSNotification.NotificationType.activityState -> {
                    activityState = notification.activityState
                }

                IBSNotification.NotificationType.temperature -> {
                    temperature = notification.intValue
                }

                else -> {
                    // Any other notification type is logged as a warning and changes no state.
                    ArloLog.w(TAG, "Unhandled property in notification", null, true)
                }
            }
        }
    }

    /**
     * Returns calibrateState to its initial null; it gets a value again only when a later
     * properties payload carries calibrateState.
     */
    fun resetCalibrationState() {
        calibrateState = null
    }
}
