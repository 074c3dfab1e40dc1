/*
 * Holds the siren state shared by the base station, camera and chime siren variants and keeps
 * listeners in step with it. Properties flow from parsePropertiesJsonObject to the first "siren"
 * resource and then through updateSirenInfo. That method hands the on/off part to each variant's
 * parseSirenState and reads volume, pattern, duration and type itself. The sirenState,
 * triggeredByCamera and isLoading setters raise SIREN_CHANGE events, and on/off crossings also
 * send a sirenStateChange notification. sirenState, timestampTriggered and triggeredByCamera
 * depend on one another, so the order of assignment matters.
 */
package com.lansalor.devices.siren

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.module.ProductDeviceModule
import com.lansalor.devices.security.siren.Type
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.logger.ArloLog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class SirenModule(baseArloDeviceModule: BaseArloDeviceModule) : ProductDeviceModule(baseArloDeviceModule) {

    private var emulated = false
    override var isEmulated: Boolean
        get() {
            return this.emulated
        }
        set(isEmulated) {
            this.emulated = isEmulated
        }


    /**
     * Assigning on stamps timestampTriggered with now and any other value resets it to -1, so a
     * real timestamp must be assigned after the state. If a camera is linked, the assignment
     * unlinks it and that setter raises the event; otherwise the event is raised here.
     */
    var sirenState: SirenState? = null
        set(value) {
            // timestamp follows the state being entered
            if (value == SirenState.on) {
                this@SirenModule.timestampTriggered = System.currentTimeMillis()
            } else {
                // reset siren trigger
                this@SirenModule.timestampTriggered = -1L
            }
            if (triggeredByCamera == null) {
                CoreDevicesModule.dependencies.provideTriggerDataModelEventInteractor().invoke(
                    DataModelEventClass.ChangeType.SIREN_CHANGE,
                    this@SirenModule.deviceId
                )
            } else {
                // reset
                triggeredByCamera = null
            }
            // Only a crossing of the on boundary notifies: off to on or on to off does, while null
            // to off or on to on does not.
            val stateChanged =
                ((field == SirenState.on) != (value == SirenState.on))
            field = value

            if (stateChanged) {
                sendStateChanged()
            }
        }


    /**
     * Requested target state; it sends the same notification on an on/off crossing but raises no
     * SIREN_CHANGE event.
     */
    var switchingToState: SirenState? = null
        set(value) {
            val stateChanged =
                ((field == SirenState.on) != (value == SirenState.on))
            field = value
            if (stateChanged) {
                sendStateChanged()
            }
        }


    protected var sirenType: Type? = null
    var pattern: Pattern? = null
    var duration = 0
    var volume = 0

    var isLoading = false
        set(value) {
            // Events fire only when the value actually changes.
            if (value != field) {
                field = value
                CoreDevicesModule.dependencies.provideTriggerDataModelEventInteractor().invoke(
                    DataModelEventClass.ChangeType.SIREN_CHANGE,
                    this.deviceId
                )
            }
        }

    @Throws(JSONException::class)
    abstract fun parseSirenState(json: JSONObject)
    /**
     * Trigger time in milliseconds: -1 after a state other than on is assigned, and null until any
     * state is assigned.
     */
    var timestampTriggered: Long? = null

    // null means triggered by mobile app
    var triggeredByCamera: CameraInfo? = null
        set(value) {
            // Linking a camera un-flags the previous one and flags the new one. Assigning null
            // only acts while a camera is linked, so null to null raises no event.
            if (value != null) {
                field?.isSirenTriggered = false
                field = value
                value.isSirenTriggered = true

                CoreDevicesModule.dependencies.provideTriggerDataModelEventInteractor().invoke(
                    DataModelEventClass.ChangeType.SIREN_CHANGE,
                    this.deviceId
                )
            } else if (field != null) {
                field?.isSirenTriggered = false
                field = null

                CoreDevicesModule.dependencies.provideTriggerDataModelEventInteractor().invoke(
                    DataModelEventClass.ChangeType.SIREN_CHANGE,
                    this.deviceId
                )
            }
        }

    /**
     * Each call returns a new, empty editor that holds no reference to this module.
     */
    fun edit(): PropertiesEditor {
        return PropertiesEditor()
    }

    /**
     * The parent base station as the property form that Kotlin callers use; overrides of
     * getParentBasestation() apply to it.
     */
    val parentBasestation: BaseStation?
        @JvmName("parentBasestationValue") get() = getParentBasestation()

    /**
     * Only a parent that is itself a BaseStation counts; the camera and chime variants override
     * this.
     */
    open fun getParentBasestation(): BaseStation? {
        val parentDevice: ArloSmartDevice? = this.parent
        return when (parentDevice) {
            is BaseStation -> {
                // return BS
                parentDevice
            }
            else -> {
                // not supported
                null
            }
        }
    }

    /**
     * check if siren state is on
     *
     */
    val isOn: Boolean
        get() = sirenState == SirenState.on

    val isSwitchingToOn: Boolean
        get() = switchingToState == SirenState.on

    val isSwitchingToOff: Boolean
        get() = switchingToState == SirenState.off

    /**
     * Stays false until a state has been parsed or assigned.
     */
    val isReady: Boolean
        get() = sirenState != null

    /**
     * Order matters. Assigning on first unlinks an earlier camera and stamps now, then the given
     * timestamp replaces that time, with -1 meaning the current time. Linking the camera last
     * keeps the sirenState setter from clearing it. For example, timestamp 5000 leaves
     * timestampTriggered at 5000 and the camera flagged.
     */
    fun setSirenEnabledByCamera(cameraInfo: CameraInfo, timestamp: Long) {
        sirenState = SirenState.on
        timestampTriggered = -1L
        if (timestamp == -1L) {
            this@SirenModule.timestampTriggered = System.currentTimeMillis()
        } else {
            this@SirenModule.timestampTriggered = timestamp
        }

        triggeredByCamera = cameraInfo
    }

    /**
     * Remaining run time: for a duration of 60 s triggered 10000 ms ago, 60000 - 10000 = 50000 ms;
     * the value goes negative once the duration has passed.
     */
    val millisecondsLeft: Long?
        get() = if (timestampTriggered == null) null
        else
        (duration * 1000 - (System.currentTimeMillis() - timestampTriggered!!))

    override fun getDeviceCapabilities(): DeviceCapabilities? {
        // A camera-type module resolves capabilities from its own model and interface versions,
        // and without a modelId it logs and returns null. Other types take their parent's
        // capabilities, or null when there is no parent.
        if (deviceType == DEVICE_TYPE.camera) {
            if (modelId == null) {
                ArloLog.w(
                    TAG,
                    "Device modelId is null for deviceId - $deviceId"
                )
                return null
            }
            return DeviceCapabilities.getDeviceCapabilities(
                requireNotNull(modelId),
                interfaceVersion,
                interfaceSchemaVersion
            )
        }
        // return parent capabilities if exist
        val parentDevice: ArloSmartDevice? = this.parent
        return parentDevice?.getDeviceCapabilities()
    }

    override fun parsePropertiesJsonObject(json: JSONObject) {
        super.parsePropertiesJsonObject(json)
        // Without a resources array or a siren entry, the siren fields keep their values and no
        // event is raised.
        val resources = json.optJSONArray("resources")
        if (resources != null) {
            val sirenObject = findSirenResource(resources)
            sirenObject?.let {
                updateSirenInfo(it)
            }
        }
    }

    private fun findSirenResource(resources: JSONArray): JSONObject? {
        // Returns the first resource whose type is siren; an entry that is not an object or lacks
        // a type is logged and skipped.
        for (i in 0 until resources.length()) {
            try {
                val resource = resources.getJSONObject(i)
                if (resource.getString("type") == RESOURCE_SIREN) {
                    return resource
                }
            } catch (e: JSONException) {
                ArloLog.w(TAG, "Failed to parse resource", e)
            }
        }
        return null
    }

    fun updateSirenInfo(json: JSONObject) {
        // Each field is parsed in its own try block, so one malformed field does not stop the
        // others, and absent keys leave fields unchanged.
        try {
            // Parsing sirenState: on, off
            if (json.has("sirenState")) {
                parseSirenState(json)
            }
        } catch (e: Throwable) {
            (ArloLog.e(TAG, "Exception sirenState", e))
        }
        try {
            // Parsing volume: n value
            if (json.has("volume")) {
                volume = json.getInt("volume")
            }
        } catch (e: Throwable) {
            (ArloLog.e(TAG, "Exception volume", e))
        }
        try {
            // Parsing pattern: "alarm"
            if (json.has("pattern")) {
                val pattern = json.getString("pattern")
                // Matching ignores case; an unknown pattern keeps the previous one.
                if (pattern.equals("alarm", true)) {
                    this.pattern = Pattern.alarm
                } else if (pattern.equals("alert", true)) {
                    this.pattern = Pattern.alert
                } else {
                    (ArloLog.d(
                        TAG, "Unsupported pattern: $pattern"
                    ))
                }
            }
        } catch (e: Throwable) {
            (ArloLog.e(TAG, "Exception pattern", e))
        }
        try {
            // Parsing duration: n value
            if (json.has("duration")) {
                duration = json.getInt("duration")
            }
        } catch (e: Throwable) {
            (ArloLog.e(TAG, "Exception duration", e))
        }
        try {
            // Parsing siren type: "PCM"
            if (json.has("sirenType")) {
                val sirensiren = json.getString("sirenType")
                // An unknown siren type is only logged and keeps the previous type.
                if (sirensiren.equals("PCM", true)) {
                    sirenType = Type.PCM
                } else if (sirensiren.equals("Tone", true)) {
                    sirenType = Type.Tone
                } else {
                    (ArloLog.d(
                        TAG, "Unsupported sirenType: $sirensiren"
                    ))
                }
            }
        } catch (e: Throwable) {
            (ArloLog.e(TAG, "Exception sirenType", e))
        }

        // One SIREN_CHANGE event is raised after every call, whatever was parsed.
        CoreDevicesModule.dependencies.provideTriggerDataModelEventInteractor().invoke(
            DataModelEventClass.ChangeType.SIREN_CHANGE,
            this@SirenModule.deviceId
        )
    }

    /**
     * Send notification when Siren state changed
     */
    private fun sendStateChanged() {
        // Listeners receive this module itself, marked as a siren state change.
        val deviceNotification = DeviceNotification()
        deviceNotification.deviceModule = this
        deviceNotification.setNotificationType(
            IBSNotification.NotificationType.sirenStateChange)
        DeviceNotificationManager.notify(deviceNotification)
    }

    companion object {
        private const val RESOURCE_SIREN = "siren"

        const val SIREN_DEFAULT_VOLUME = 8
        /**
         * 86400 seconds is 24 hours.
         */
        const val SIREN_DEFAULT_DURATION_SEC = 86400
    }
}
