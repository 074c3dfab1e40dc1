/*
 * Wraps a BaseArloDeviceModule and forwards almost every device property and query to it, so a
 * product-specific subclass can reuse a module that is already filled in while itself being a
 * BaseArloDeviceModule. Forwarding getters read the wrapped instance, and plain setters write to
 * it. Properties with a protected setter keep writes in this object's own backing field, which the
 * getter never returns. The parse methods fill the wrapped module, and the values they set then
 * show through this wrapper's getters. Members not overridden here, such as activityState, stay
 * this instance's own inherited state, which is why isUpdateInProgress checks both.
 */
package com.lansalor.devices.module

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.automation.AutomationStates
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.camera.Person
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.enums.TriggerState
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.update.UpdateInfo
import org.json.JSONObject

/**
 * The superclass part is built empty through its no-argument constructor. Its state matters only
 * for members this class does not override, because every overridden accessor reaches past it to
 * baseArloDeviceModule.
 */
abstract class ProductDeviceModule(val baseArloDeviceModule: BaseArloDeviceModule) :
    BaseArloDeviceModule() {

    /**
     * Reads and writes both pass straight through, so setting displayOrder here is seen by
     * anything else holding the same wrapped module.
     */
    override var displayOrder: Int?
        get() {
            return baseArloDeviceModule.displayOrder
        }
        set(value) {
            baseArloDeviceModule.displayOrder = value
        }

    // Writes are kept locally; reads always come from the wrapped module.
    override var userId: String? = null
        get() {
            return baseArloDeviceModule.userId
        }
        protected set

    override var deviceId: String?
        get() {
            return baseArloDeviceModule.deviceId
        }
        set(value) {
            baseArloDeviceModule.deviceId = value
        }

    override var parentId: String?
        get() {
            return baseArloDeviceModule.parentId
        }
        set(value) {
            baseArloDeviceModule.parentId = value
        }

    override var uniqueId: String?
        get() {
            return baseArloDeviceModule.uniqueId
        }
        set(value) {
            baseArloDeviceModule.uniqueId = value
        }

    override var deviceName: String?
        get() {
            return baseArloDeviceModule.deviceName
        }
        set(value) {
            baseArloDeviceModule.deviceName = value
        }

    /**
     * Both assignments land in the wrapped module, because the deviceName setter forwards.
     * Afterwards deviceName on either object returns the given value, null included.
     */
    fun setDeviceNameCustom(deviceName: String?) {
        baseArloDeviceModule.deviceName = deviceName
        this.deviceName = deviceName
    }

    override var deviceType: DEVICE_TYPE?
        get() {
            return baseArloDeviceModule.deviceType
        }
        set(value) {
            baseArloDeviceModule.deviceType = value
        }

    override var xCloudId: String?
        get() {
            return baseArloDeviceModule.xCloudId
        }
        set(value) {
            baseArloDeviceModule.xCloudId = value
        }

    override var claimCode: String?
        get() {
            return baseArloDeviceModule.claimCode
        }
        set(value) {
            baseArloDeviceModule.claimCode = value
        }

    override var userRole: USER_ROLE
        get() {
            return baseArloDeviceModule.userRole
        }
        set(value) {
            baseArloDeviceModule.userRole = value
        }

    /**
     * Same split as userId: a subclass that assigns lastModified only updates a backing field the
     * getter ignores, so the value read stays the wrapped module's.
     */
    override var lastModified: String? = null
        get() {
            return baseArloDeviceModule.lastModified
        }
        protected set

    override var dateCreated: String? = null
        get() {
            return baseArloDeviceModule.dateCreated
        }
        protected set

    override var state: DEVICE_STATE?
        get() {
            return baseArloDeviceModule.state
        }
        set(value) {
            baseArloDeviceModule.state = value
        }

    override var modelId: String?
        get() {
            return baseArloDeviceModule.modelId
        }
        set(value) {
            baseArloDeviceModule.modelId = value
        }

    /**
     * The version fields and permissionsFilePath below follow the same pattern of reading from the
     * wrapped module and writing locally. A change to them has a visible effect only when it is
     * made on the wrapped module.
     */
    override var interfaceVersion: String? = null
        get() {
            return baseArloDeviceModule.interfaceVersion
        }
        protected set

    override var interfaceSchemaVersion: String? = null
        get() {
            return baseArloDeviceModule.interfaceSchemaVersion
        }
        protected set

    override var permissionsVersion: String? = null
        get() {
            return baseArloDeviceModule.permissionsVersion
        }
        protected set

    override var permissionsSchemaVersion: String? = null
        get() {
            return baseArloDeviceModule.permissionsSchemaVersion
        }
        protected set

    override var permissionsFilePath: String? = null
        get() {
            return baseArloDeviceModule.permissionsFilePath
        }
        protected set

    override var isRestricted: Boolean
        get() {
            return baseArloDeviceModule.isRestricted
        }
        set(value) {
            baseArloDeviceModule.isRestricted = value
        }

    /**
     * The false initializer only seeds the local backing field; the value read is always the
     * wrapped module's flag.
     */
    override var isCriticalBatteryState: Boolean = false
        get() {
            return baseArloDeviceModule.isCriticalBatteryState
        }
        protected set

    override var isCertificateAvailable: Boolean = false
        get() {
            return baseArloDeviceModule.isCertificateAvailable
        }
        protected set

    override var swVersion: String?
        get() {
            return baseArloDeviceModule.swVersion
        }
        set(value) {
            baseArloDeviceModule.swVersion = value
        }

    override var hwVersion: String?
        get() {
            return baseArloDeviceModule.hwVersion
        }
        set(value) {
            baseArloDeviceModule.hwVersion = value
        }

    override var availableUpdateInfo: UpdateInfo?
        get() {
            return baseArloDeviceModule.availableUpdateInfo
        }
        set(value) {
            baseArloDeviceModule.availableUpdateInfo = value
        }

    override val ownerPerson: Person
        get() {
            return baseArloDeviceModule.ownerPerson
        }

    /**
     * The value is computed on first read and then cached, so this wrapper keeps returning the
     * same permissions object even if the wrapped module later replaces its own.
     */
    override val permissions: ArloSmartPermissions by lazy { baseArloDeviceModule.permissions }

    override var states: AutomationStates?
        get() {
            return baseArloDeviceModule.states
        }
        /**
         * The setter is internal, so only code in the same Kotlin module can replace states, and
         * the new value is stored in the wrapped module.
         */
        internal set(value) {
            baseArloDeviceModule.states = value
        }

    override var activeModeId: String?
        get() {
            return baseArloDeviceModule.activeModeId
        }
        internal set(value) {
            baseArloDeviceModule.activeModeId = value
        }

    override var isEmulated: Boolean
        get() {
            return baseArloDeviceModule.isEmulated
        }
        set(value) {
            baseArloDeviceModule.isEmulated = value
        }

    /**
     * The property delegates to the wrapped module's property, so a list assigned here replaces
     * the wrapped module's list as well.
     */
    override var allowedMqttTopics: List<String> by baseArloDeviceModule::allowedMqttTopics

    /**
     * Reads and writes both go to the wrapped module through the bound property reference, so the
     * parse methods below fill it.
     */
    override var actualOlsonTimeZone: String? by baseArloDeviceModule::actualOlsonTimeZone

    override var isSetupActive: Boolean? by baseArloDeviceModule::isSetupActive

    override val drawableIdBigLft: Int
        get() {
            return baseArloDeviceModule.drawableIdBigLft
        }

    /**
     * Priority is decided wholly by the wrapped module unless a subclass overrides this method.
     */
    override fun getDevicePriorityType(): ArloSmartDevice.DevicePriorityType {
        return baseArloDeviceModule.getDevicePriorityType()
    }

    override val parent: ArloSmartDevice?
        get() {
            return baseArloDeviceModule.parent
        }

    override val motionState: TriggerState?
        get() {
            return baseArloDeviceModule.motionState
        }

    override val audioState: TriggerState?
        get() {
            return baseArloDeviceModule.audioState
        }

    override val isUpdateAvailable: Boolean
        get() {
            return baseArloDeviceModule.isUpdateAvailable
        }

    /**
     * This reads this instance's own activityState and, while that is not set, the wrapped
     * module's. Only the two listed activity states count as an update in progress.
     */
    override fun isUpdateInProgress(): Boolean {
        val state = activityState ?: baseArloDeviceModule.activityState
        // Example: if this instance's activityState is null and the wrapped one is
        // upgradeInProgress, the result is true. If this instance's state is set to any other
        // value, the result is false even when the wrapped module is updatePending, because the
        // own value wins.
        return state == ActivityState.updatePending ||
                state == ActivityState.upgradeInProgress
    }

    override fun needLocalStreamingDiscovery(): Boolean {
        return baseArloDeviceModule.needLocalStreamingDiscovery()
    }

    override val isCameraBuiltInBasestation: Boolean
        get() {
            return baseArloDeviceModule.isCameraBuiltInBasestation
        }

    override fun hasLocalMediaStorage(): Boolean {
        return baseArloDeviceModule.hasLocalMediaStorage()
    }

    override fun needWiFiAPDiscovery(): Boolean {
        return baseArloDeviceModule.needWiFiAPDiscovery()
    }

    override fun hasGateway(): Boolean {
        return baseArloDeviceModule.hasGateway()
    }

    override val isUrgentUpdateRequired: Boolean
        get() {
            return baseArloDeviceModule.isUrgentUpdateRequired
        }

    /**
     * Parsing runs on the wrapped module only. The parsed values reach callers through the
     * forwarding getters and bound delegates such as actualOlsonTimeZone, while this instance's
     * own inherited fields are left untouched.
     */
    override fun parsePropertiesJsonObject(json: JSONObject) {
        baseArloDeviceModule.parsePropertiesJsonObject(json)
    }

    override fun parseDatabaseJsonObject(json: JSONObject) {
        baseArloDeviceModule.parseDatabaseJsonObject(json)
    }

    /**
     * The states parsed here are what the states getter later returns, since both work on the
     * wrapped module.
     */
    override fun parseStatesJsonObject(jsonStates: JSONObject) {
        baseArloDeviceModule.parseStatesJsonObject(jsonStates)
    }

    /**
     * Connectivity parsing also fills only the wrapped module, so any inherited member not
     * overridden in this class keeps its own value after the call.
     */
    override fun parseConnectivityJsonObject(json: JSONObject) {
        baseArloDeviceModule.parseConnectivityJsonObject(json)
    }
}
