/*
 * Holds the siren state and settings shared by every siren kind, and subclasses supply
 * parseSirenState and where the parent comes from. Properties JSON goes through
 * parsePropertiesJsonObject, which finds the "siren" resource and passes it to updateSirenInfo,
 * which fills in each field. The setters of isLoading, sirenState and triggeredByCamera fire
 * SIREN_CHANGE data-model events. Changes between on and not-on in sirenState or switchingToState
 * also send a sirenStateChange device notification.
 */
package com.lansalor.app.devices.siren

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.app.communication.DeviceNotification
import com.lansalor.app.communication.IBSNotification
import com.lansalor.app.communication.device.DeviceNotificationManager
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.module.ProductDeviceModule
import com.lansalor.app.utils.DataModelEventClass
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Siren state and settings shared by base station, camera and chime sirens.
 */
abstract class SirenModule(baseArloDeviceModule: BaseArloDeviceModule) : ProductDeviceModule(baseArloDeviceModule) {

    private var emulated = false
    /**
     * An event fires only on a real change, so setting the same value twice fires once.
     */
    var isLoading = false
        set(value) {
            if (value != field) {
                field = value
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SIREN_CHANGE, deviceId)
            }
        }
    /**
     * Null and off both count as "not on". For example, on to off sends a notification, while off
     * to null or off to off does not.
     */
    var sirenState: SirenState? = null
        set(value) {
            // Tests the new value, so the timestamp reflects the state being entered, not the old
            // one.
            if (value == SirenState.on) {
                timestampTriggered = System.currentTimeMillis()
            } else {
                timestampTriggered = -1L
            }
            // Exactly one SIREN_CHANGE event results either way, because clearing the camera
            // trigger fires its own event.
            if (triggeredByCamera == null) VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SIREN_CHANGE, deviceId) else triggeredByCamera = null
            // This reads the field before it is assigned, so it reflects the old state.
            val isOn = sirenState == SirenState.on
            val willBeOn = value == SirenState.on
            field = value
            if (isOn != willBeOn) {
                sendStateChanged()
            }
        }
        get() = field

    /**
     * Unlike sirenState, this setter fires no data-model event and only sends the on/off
     * notification.
     */
    var switchingToState: SirenState? = null
        set(value) {
            val isOn = switchingToState == SirenState.on
            val willBeOn = value == SirenState.on
            field = value
            if (isOn != willBeOn) {
                sendStateChanged()
            }
        }
        get() = field

    var volume = 0
    var duration = 0
    var pattern: Pattern? = null
    /**
     * The value is in milliseconds. It is null until first set, and -1 once the siren is set to
     * anything other than on.
     */
    var timestampTriggered: Long? = null

    /**
     * At most one camera is flagged as triggered at a time: replacing the camera unflags the old
     * one and flags the new one. Setting null when already null does nothing and fires no event.
     */
    var triggeredByCamera: CameraInfo? = null
        set(value) {
            if (null != value) {
                if (field != null) {
                    field!!.setSirenTriggered(false)
                }
                field = value
                field!!.setSirenTriggered(true)
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SIREN_CHANGE, deviceId)
            } else if (null != field) {
                field?.setSirenTriggered(false)
                field = null
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SIREN_CHANGE, deviceId)
            }
        }

    protected var sirenType: Type? = null

    override fun isEmulated(): Boolean {
        return emulated
    }

    override fun setEmulated(isEmulated: Boolean) {
        emulated = isEmulated
    }

    /**
     * A missing resources array or a missing siren entry leaves every siren field unchanged.
     */
    override fun parsePropertiesJsonObject(json: JSONObject) {
        super.parsePropertiesJsonObject(json)
        val resources = json.optJSONArray("resources")
        val sirenResource = findSirenResource(resources)
        if (sirenResource != null) {
            updateSirenInfo(sirenResource)
        }
    }

    private fun findSirenResource(resources: JSONArray?): JSONObject? {
        if (resources != null) {
            for (i in 0 until resources.length()) {
                val resource: JSONObject?
                try {
                    // A malformed entry is logged and skipped, and the search continues with the
                    // next index. The first entry whose type is "siren" wins.
                    resource = resources.getJSONObject(i)
                    if (resource.getString("type") == RESOURCE_SIREN) {
                        return resource
                    }
                } catch (e: JSONException) {
                    ArloLog.w(TAG, "Failed to parse resource", e)
                }
            }
        }
        return null
    }

    /**
     * Each key sits in its own try, so one bad value does not stop the rest. Absent keys and
     * unknown pattern or type names keep the old values. The final event always fires, even when
     * nothing changed.
     */
    fun updateSirenInfo(json: JSONObject) {

        try {
            if (json.has("sirenState")) {
                parseSirenState(json)
            }
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Exception sirenState", t)
        }

        try {
            if (json.has("volume")) {
                volume = json.getInt("volume")
            }
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Exception volume", t)
        }

        try {
            if (json.has("pattern")) {
                val pattern = json.getString("pattern")
                if (pattern.equals("alarm", ignoreCase = true)) {
                    this.pattern = Pattern.alarm
                } else if (pattern.equals("alert", ignoreCase = true)) {
                    this.pattern = Pattern.alert
                } else {
                    ArloLog.d(TAG, "Unsupported pattern: $pattern")
                }
            }
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Exception pattern", t)
        }

        try {
            if (json.has("duration")) {
                duration = json.getInt("duration")
            }
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Exception duration", t)
        }

        try {
            if (json.has("sirenType")) {
                val sirenType = json.getString("sirenType")
                if (sirenType.equals("PCM", ignoreCase = true)) {
                    this.sirenType = Type.PCM
                } else if (sirenType.equals("Tone", ignoreCase = true)) {
                    this.sirenType = Type.Tone
                } else {
                    ArloLog.d(TAG, "Unsupported sirenType: $sirenType")
                }
            }
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Exception sirenType", t)
        }

        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SIREN_CHANGE, deviceId)
    }

    fun edit(): PropertiesEditor {
        // Each call returns a new empty editor that holds nothing from this module.
        return PropertiesEditor()
    }

    /**
     * The parent is returned only when it is a BaseStation, and is null otherwise.
     */
    open fun getParentBasestation() : BaseStation? {
        val parent : ArloSmartDevice? = parent
        if (parent != null && parent is BaseStation) {
            return parent
        }
        return  null
    }

    val isOn: Boolean
        get() = sirenState == SirenState.on

    val isSwitchingToOn: Boolean
        get() = switchingToState == SirenState.on

    val isSwitchingToOff: Boolean
        get() = switchingToState == SirenState.off

    /**
     * This becomes true once any state has been parsed or set.
     */
    val isReady: Boolean
        get() = sirenState != null

    @Throws(JSONException::class)
    abstract fun parseSirenState(json: JSONObject)

    /**
     * Set siren state as turned on by some other camera
     *
     * @param cameraInfo    affected camera
     * @param timestamp timeTriggered in milliseconds. -1 to use current time stamp.
     */
    fun setSirenEnabledByCamera(cameraInfo: CameraInfo, timestamp: Long) {
        // The state is set first because its setter resets the timestamp and clears any earlier
        // camera. The timestamp and camera are written after it so they persist. For example, a
        // timestamp of -1 becomes the current time.
        sirenState = SirenState.on
        this.timestampTriggered = -1L
        if (timestamp == -1L) {
            this.timestampTriggered = System.currentTimeMillis()
        } else {
            this.timestampTriggered = timestamp
        }
        triggeredByCamera = cameraInfo
    }

    /**
     * The result is the duration in milliseconds minus the time elapsed since triggering. For
     * example, a duration of 60 triggered 15,000 ms ago gives 45,000. The value goes negative once
     * the duration has passed.
     */
    fun getMillisecondsLeft(): Long? {
        return if (timestampTriggered == null)
            null
        else
            duration * 1000 - (System.currentTimeMillis() - timestampTriggered!!)
    }

    /**
     * Cameras look capabilities up from their own model, and other devices reuse their parent's.
     * The result is null when a camera has no modelId or another device has no parent.
     */
    override fun getDeviceCapabilities(): DeviceCapabilities? {
        var deviceCapabilities: DeviceCapabilities? = null
        if (deviceType == DEVICE_TYPE.camera) {
            if (modelId == null) {
                ArloLog.w(TAG, "Device modelId is null for deviceId - $deviceId")
            } else {
                deviceCapabilities = DeviceCapabilities.getDeviceCapabilities(requireNotNull(modelId), interfaceVersion, interfaceSchemaVersion)
            }
        } else if (parent != null) {
            deviceCapabilities = parent!!.deviceCapabilities
        }
        return deviceCapabilities
    }

    companion object {

        private val RESOURCE_SIREN = "siren"
    }

    private fun sendStateChanged() {
        // The notification carries this module, so receivers can read its current state.
        val sirenChangeNotification = DeviceNotification()
        sirenChangeNotification.deviceModule = this
        sirenChangeNotification.notificationType = IBSNotification.NotificationType.sirenStateChange
        DeviceNotificationManager.notify(sirenChangeNotification)
    }
}
