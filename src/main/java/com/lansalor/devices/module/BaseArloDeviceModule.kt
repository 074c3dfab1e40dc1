/*
 * Holds the shared state of one device and derives from it what other code asks about that device:
 * update availability, gateway and camera roles, discovery needs, product images, sort order and
 * trigger arming. Most capability questions first call getDeviceCapabilities, which looks up an
 * entry by modelId and interface versions. When that returns null, the code falls back to fixed
 * model-id lists or DeviceModelUtils, and to false or a default image when modelId is also null.
 * The provisioned state gates update availability, local streaming discovery and sort priority.
 * Parent lookup and trigger state read app-wide objects (the DeviceUtils device stream and the
 * CoreDevicesModule dependencies) on every access, so their results follow those objects.
 */
package com.lansalor.devices.module

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.BaseArloModule
import com.lansalor.devices.DeviceUpdateFailedState
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.R
import com.lansalor.devices.automation.AutomationStates
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.Person
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.FirmwareUpgradeCapability
import com.lansalor.devices.capabilities.hasApCapableNonGatewayDeviceResource
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.enums.TriggerState
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.modes.BaseRule
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.update.ComponentFirmware
import com.lansalor.devices.update.UpdateInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * Fields are open so subclasses can override them, and many setters are protected or internal, so
 * only subclasses or code in the same Kotlin module can write them. Instances are Comparable; see
 * compareTo for the sort keys.
 */
@Suppress("PropertyName")
abstract class BaseArloDeviceModule : BaseArloModule, Comparable<BaseArloDeviceModule> {

    open var deviceId: String? = null
    open var uniqueId: String? = null
    open var deviceType: DEVICE_TYPE? = null
    open var deviceName: String? = null
    open var claimCode: String? = null
    open var modelId: String? = null
    open var hwVersion: String? = null
    open var swVersion: String? = null
    /**
     * Used as the second sort key in compareTo; null means the module has no explicit order.
     */
    open var displayOrder: Int? = null

    /**
     * Update checks, local streaming discovery and getDevicePriorityType compare this with
     * DEVICE_STATE.provisioned; any other value, including null, counts as not provisioned.
     */
    open var state: DEVICE_STATE? = null

    open var xCloudId: String? = null
    open var isOnline: Boolean = false
        protected set

    open var parentId: String? = null

    open var isCertificateAvailable = false
        protected set
    open var userId: String? = null
        protected set
    open var dateCreated: String? = null
        protected set
    open var lastModified: String? = null
        protected set

    /**
     * Setting null also clears deviceUpdateFailedState, so a stale failure is dropped once no
     * update is offered; assigning a new non-null info keeps the previous failed state.
     */
    open var availableUpdateInfo: UpdateInfo? = null
        set(value) {
            field = value
            if (value == null) {
                deviceUpdateFailedState = null
            }
        }

    open var deviceUpdateFailedState: DeviceUpdateFailedState? = null

    /**
     * True only for a provisioned device with update info; in any other state the device reports
     * no update even if info is stored.
     */
    open val isUpdateAvailable: Boolean
        get() = state == DEVICE_STATE.provisioned &&
            availableUpdateInfo != null

    /**
     * With a null availableUpdateInfo the left side is null, which never equals the non-null
     * parameter, so the result is false.
     */
    open fun isUpdateAvailableForComponent(fwComponentFirmware: ComponentFirmware) =
            state == DEVICE_STATE.provisioned && availableUpdateInfo?.component == fwComponentFirmware

    /**
     * Manual update is allowed means -
     * FirmwareUpgradeCapability is available in DeviceCapabilities and
     * it has the manual upgrade option
     * @return true - device/gateway allow manual upgrade, false - other cases
     */
    fun isManualUpdateAllowed(): Boolean =
            getDeviceCapabilities()?.firmwareUpgradeCapability?.hasOption(FirmwareUpgradeCapability.Option.manual) == true

    /**
     * The !! relies on && short-circuiting: isUpdateAvailable is checked first and, as defined
     * here, is true only when availableUpdateInfo is non-null.
     */
    open val isUrgentUpdateRequired: Boolean
        get() = isUpdateAvailable && availableUpdateInfo!!.isUrgent

    open var actualOlsonTimeZone : String? = null

    open var permissionsVersion: String? = null
        protected set
    open var permissionsSchemaVersion: String? = null
        protected set
    open var permissionsFilePath: String? = null
        protected set

    open var interfaceVersion: String? = null
        protected set
    open var interfaceSchemaVersion: String? = null
        protected set

    open var isCriticalBatteryState: Boolean = false
        protected set

    open val ownerPerson: Person = Person()

    /**
     * Built on first read with this module as its argument, so it is not constructed during this
     * class's own initialisation.
     */
    open val permissions by lazy {
        ArloSmartPermissions(this)
    }

    open var allowedMqttTopics: List<String> = listOf()

    /**
     * CopyOnWriteArraySet lets resetConnectivities iterate while another thread adds or removes
     * entries, without a ConcurrentModificationException; each write copies the backing array, and
     * entries equal by equals are kept once.
     */
    open var connectivities = CopyOnWriteArraySet<NetworkState>()

    /**
     * Resets each entry's connection state in place; the members of the set stay the same.
     */
    open fun resetConnectivities() {
        ArloLog.i(TAG, "Connectivities - Reset for unique device: $uniqueId")
        connectivities.forEach { it.resetConnectionState() }
    }

    /**
     * Returns null, with a warning, when modelId is null; otherwise the lookup also passes
     * interfaceVersion and interfaceSchemaVersion, which may still be null. Callers below treat
     * null as having no capability data and fall back to model-id checks.
     */
    open fun getDeviceCapabilities(): DeviceCapabilities? {
        // Copied to a local val so the null check can smart-cast; an open var cannot be smart-cast
        // directly.
        val modelId = modelId
        if (modelId == null) {
            ArloLog.w(TAG, "Device modelId is null for deviceId - $deviceId")
            return null
        }
        return DeviceCapabilities.getDeviceCapabilities(modelId, interfaceVersion, interfaceSchemaVersion)
    }

    /**
     * When capability data exists it decides alone. Only when getDeviceCapabilities returns null
     * is modelId compared case-insensitively against the list, and a null modelId gives false.
     * Example: modelId "VMB4000" with no capability entry matches "vmb4000" and returns true.
     */
    open fun hasGateway(): Boolean = getDeviceCapabilities()?.run {
        hasResourceType(DeviceCapabilities.ResourceType.Gateway)
    } ?: modelId?.run {
        equals("VML4030", true)
                || equals("ABC1000", true)
                || equals("vmc3040", true)
                || equals("vmc3040s", true)
                || equals("vmb4010", true)
                || equals("vmb4000", true)
                || equals("vmb3010", true)
                || equals("vmb3010r2", true)
                || equals("vmb3500", true)
                || equals("vmb4500", true)
                || equals("vmb4540", true)
                || equals("vmb5000", true)
                || equals("R7000", true)
                || equals("mr1100", true)
                || equals("abb1000", true)
                || equals("rbr50", true)
                || equals("SH1001", true)
    } ?: false

    open var userRole: USER_ROLE = USER_ROLE.USER

    /**
     * Written by parseStatesJsonObject from the "activeMode" key.
     */
    open var activeModeId: String? = null
        internal set

    open var states: AutomationStates? = null
        internal set

    open var activityState: ActivityState? = null

    open var isSetupActive: Boolean? = null

    open var isRestricted: Boolean = false

    open var isEmulated: Boolean = false

    /**
     * Recomputed on each read by scanning the DeviceUtils device stream for a gateway whose
     * deviceId equals parentId. A gateway backed by this same module is skipped, so a module is
     * not its own parent. Returns null when parentId is null or nothing matches. Inside run, this
     * is the String, hence this@BaseArloDeviceModule.
     */
    open val parent: ArloSmartDevice?
        get() = parentId?.run {
            DeviceUtils.getInstance().deviceStream
                    .select(GatewayArloSmartDevice::class.java)
                    .filter { parentId == it.deviceId && it.baseArloDeviceModule != this@BaseArloDeviceModule }
                    .findFirst().orElse(null)
        }

    /**
     * Provisioned gives REGULAR and every other state, null included, gives DISABLED; compareTo
     * orders by this value first.
     */
    open fun getDevicePriorityType(): ArloSmartDevice.DevicePriorityType {
        return if (state == DEVICE_STATE.provisioned) ArloSmartDevice.DevicePriorityType.REGULAR else ArloSmartDevice.DevicePriorityType.DISABLED
    }

    /**
     * A device that is not provisioned never needs it. With capability data, connectivity must be
     * present and report local video discovery; without it, only the two listed model ids qualify,
     * compared case-insensitively.
     */
    open fun needLocalStreamingDiscovery(): Boolean {
        return if (state != DEVICE_STATE.provisioned) {
            false
        } else if (getDeviceCapabilities() != null) {
            getDeviceCapabilities()!!.connectivity != null && getDeviceCapabilities()!!.connectivity.hasLocalVideoDiscovery()
        } else {
            "ABC1000".equals(modelId, true) ||
                    "VMB5000".equals(modelId, true)
        }
    }

    /**
     * Unlike needLocalStreamingDiscovery, this ignores state. With capability data, the device
     * needs a Gateway resource plus Wi-Fi connectivity; otherwise the case-insensitive model list
     * decides, and a null modelId matches none of the entries.
     */
    open fun needWiFiAPDiscovery(): Boolean {
        return if (getDeviceCapabilities() != null) {
            getDeviceCapabilities()!!.hasResourceType(DeviceCapabilities.ResourceType.Gateway) && getDeviceCapabilities()!!.connectivity != null && getDeviceCapabilities()!!.connectivity.hasWiFi()
        } else {
            "ABC1000".equals(modelId, true) ||
                    "vmc3040".equals(modelId, true) ||
                    "vmc3040s".equals(modelId, true) ||
                    "VMC2040A".equals(modelId, true) ||
                    "AVD1001A".equals(modelId, true) ||
                    "FB1001A".equals(modelId, true) ||
                    "AVD2001A".equals(modelId, true) ||
                    "VMC4041PA".equals(modelId, true) ||
                    "VMC4060A".equals(modelId, true) ||
                    "AVD4001A".equals(modelId, true) ||
                    "AVD3001A".equals(modelId, true)
        }
    }

    /**
     * The base implementation ignores the JSON; only overriding subclasses act on it.
     */
    open fun parseConnectivityJsonObject(json: JSONObject) {}

    open fun parseVersionJsonObject(json: JSONObject) {}

    /**
     * AutomationStates is created once, keyed by the deviceId at that moment, and reused by later
     * calls, so repeated payloads are parsed into the same object. activeModeId falls back to null
     * when the key is absent.
     */
    open fun parseStatesJsonObject(jsonStates: JSONObject) {
        if (states == null)
            states = AutomationStates(deviceId)
        states!!.parseJsonObject(jsonStates)
        activeModeId = jsonStates.optString("activeMode", null)
    }

    /**
     * False here unless a subclass overrides it.
     */
    open fun isUpdateInProgress() = false

    /**
     * Resolved in three stages. First, an exact, case-sensitive modelId match. If that gives null,
     * a branch on deviceType, where a null type yields 0 and not the default. If that also gives
     * null, a debug log and the generic camera image. Example: "VMC2030B" returns
     * img_road_runner_big whatever the type, while "vmc2030b" misses the first stage and is
     * resolved by deviceType.
     */
    open val drawableIdBig
        get() = modelId?.run {
            when (this) {
                "AC2001A",
                "AC2001B" ->
                    R.drawable.img_onboarding_lyrebird_front
                "VMC2020A",
                "VMC2020B" ->
                    R.drawable.img_cuckoo_big
                "VMC2030A",
                "VMC2030B" ->
                    R.drawable.img_road_runner_big
                "VMC2040A",
                "VMC2040B" ->
                    R.drawable.img_essentialindoor_hero_large
                "VML2030A" ->
                    R.drawable.img_kingfisher_hero_large
                else -> null
            }
        } ?: when (deviceType) {
            null -> 0
            // Inside run, this is the DEVICE_TYPE, so the model helpers receive
            // this@BaseArloDeviceModule. The checks run top to bottom, the first match wins, and
            // the generic camera image is used when none match.
            DEVICE_TYPE.camera -> deviceType?.run {
                when {
                    "VMC4030p".equals(modelId, true) -> R.drawable.ic_device_camera_vmc4030p_big
                    "VMC4030".equals(modelId, true) -> R.drawable.ic_device_camera_vmc4030_big
                    "VML4030".equals(modelId, true) -> R.drawable.ic_device_lte_vml4030_big
                    "ABC1000".equals(modelId, true) -> R.drawable.ic_device_arlobaby_abc1000_big
                    "VMC5040".equals(modelId, true) -> R.drawable.ic_device_camera_gen5_big
                    "VMC4040p".equals(modelId, true) -> R.drawable.img_product_pro3_hero
                    "VMC4041PA".equals(modelId, true) -> R.drawable.img_product_pro3_hero
                    "VMC4041PB".equals(modelId, true) -> R.drawable.img_product_pro3_hero
                    "VMC4060A".equals(modelId, true) -> R.drawable.img_product_pro3_hero
                    "VMC4060B".equals(modelId, true) -> R.drawable.img_product_pro3_hero
                    DeviceModelUtils.isVideoFloodlight(this@BaseArloDeviceModule) -> R.drawable.img_floodlight_straight_on
                    DeviceModelUtils.isEssential2Robin(this@BaseArloDeviceModule) -> R.drawable.img_cuckoo_big
                    DeviceModelUtils.isEssential2Finch(this@BaseArloDeviceModule) -> R.drawable.img_cuckoo_big
                    else -> R.drawable.ic_device_camera_vmc3030_big
                }
            }
            // Unlike the camera branch, these model ids are matched case-sensitively by when.
            DEVICE_TYPE.doorbell -> when (modelId) {
                "AVD1001A",
                "AVD1001B" ->
                    R.drawable.img_vd_front_ledwhite
                "AVD2001A",
                "AVD2001B" ->
                    R.drawable.img_wirefreevd_front_led_on
                "AVD3001A",
                "AVD3001B",
                "AVD4001A",
                "AVD4001B",
                "AAD1001" ->
                    R.drawable.img_onboarding_doorbell_front_litwhite
                else -> R.drawable.ic_device_camera_vmc3030_big
            }
            DEVICE_TYPE.arloq -> R.drawable.ic_device_arloq_vmc3040_big
            DEVICE_TYPE.arloqs -> R.drawable.ic_device_arloq_vmc3040s_big
            DEVICE_TYPE.lteCamera -> R.drawable.ic_device_lte_vml4030_big
            // First case-insensitive match wins; otherwise the large-station image.
            DEVICE_TYPE.basestation -> deviceType?.run {
                when {
                    "VMB3500".equals(modelId, true) -> R.drawable.ic_device_basestation_vmb3500_big
                    "VMB5000".equals(modelId, true) -> R.drawable.img_gen5bs_lg
                    "VMB4500".equals(modelId, true) -> R.drawable.ic_device_basestation_vmb4500
                    "VMB4540".equals(modelId, true) -> R.drawable.img_gen5bs_lg
                    "VMB3010".equals(modelId, true) -> R.drawable.ic_device_gen3bs_big
                    "VMB3010r2".equals(modelId, true) -> R.drawable.ic_device_gen3bs_big
                    else -> R.drawable.img_onboarding_largestation
                }
            }
            DEVICE_TYPE.routerM1 -> R.drawable.ic_device_router_m1_big
            DEVICE_TYPE.arlobridge -> R.drawable.ic_device_arlobridge_abb1000_big
            DEVICE_TYPE.light -> R.drawable.ic_device_arlo_light_al1101_big
            DEVICE_TYPE.lights -> R.drawable.ic_device_arlo_light_al1101_big
            DEVICE_TYPE.chime -> R.drawable.img_onboarding_chime_litwhite
            DEVICE_TYPE.sensors -> com.lansalor.commonresources.R.drawable.ux_4_sensor_product_icon
            DEVICE_TYPE.keypad -> com.lansalor.commonresources.R.drawable.ux_4_security_hub_product_icon
            DEVICE_TYPE.hub -> com.lansalor.commonresources.R.drawable.ux_4_security_hub_product_icon
            DEVICE_TYPE.securitySiren -> com.lansalor.commonresources.R.drawable.maple_security_siren_icon
            else -> null
        } ?: run {
            // Reached for deviceType values that have no branch above.
            ArloLog.d(TAG, "unsupported type: $deviceType")
            R.drawable.ic_device_camera_vmc3030_big
        }

    /**
     * Unlike drawableIdBig, there is no model-first stage. A null type gives 0, and unmatched
     * cases fall back to the vmc4030 left image. Example: a camera with modelId "VMC4030" matches
     * none of the checks and gets that default.
     */
    open val drawableIdBigLft
        get() = when (deviceType) {
            null -> 0
            // A null modelId and an unmatched one both end at the default image after the ?:.
            DEVICE_TYPE.camera -> modelId?.run {
                when {
                    "VMC4030p".equals(modelId, true) -> R.drawable.ic_device_camera_vmc4030_lft
                    "VML4030".equals(modelId, true) -> R.drawable.ic_device_lte_vml4030_lft
                    "VMC5040".equals(modelId, true) -> R.drawable.ic_device_camera_gen5_big
                    else -> null
                }
            } ?: R.drawable.ic_device_camera_vmc4030_lft
            DEVICE_TYPE.doorbell -> when {
                DeviceModelUtils.isVideoDoorbell(this) -> R.drawable.img_vd_front
                else -> R.drawable.ic_device_camera_vmc4030_lft
            }
            else -> {
                // Every type other than camera and doorbell lands here and is logged at debug
                // level.
                ArloLog.d(TAG, "unsupported deviceType: $deviceType")
                R.drawable.ic_device_camera_vmc4030_lft
            }
        }

    /**
     * With capability data, the device needs both Gateway and Camera resources. Without capability
     * data, DeviceModelUtils decides from modelId, and a null modelId gives false.
     */
    open val isCameraBuiltInBasestation: Boolean
        get() = getDeviceCapabilities()?.run {
            hasResourceType(DeviceCapabilities.ResourceType.Gateway)
                    && hasResourceType(DeviceCapabilities.ResourceType.Camera)
        } ?: modelId?.let {
            DeviceModelUtils.isApModeCameraModelId(it)
        } ?: false

    /**
     * Capability data first; only when it is null does DeviceModelUtils decide, given the whole
     * module.
     */
    open fun hasLocalMediaStorage(): Boolean = getDeviceCapabilities()?.run {
            hasLocalMediaStorage()
        } ?: DeviceModelUtils.hasLocalMediaStorageModelId(this)

    /**
     * Capability data decides by the Camera resource; otherwise DeviceModelUtils.isCameraModelId
     * decides, else false.
     */
    open val isCameraDevice: Boolean
        get() = getDeviceCapabilities()?.run {
            hasResourceType(DeviceCapabilities.ResourceType.Camera)
        } ?: modelId?.let {
            DeviceModelUtils.isCameraModelId(it)
        } ?: false

    /**
     * Capability data needs a Gateway resource plus an AP-capable non-gateway resource, checked by
     * the imported extension; otherwise DeviceModelUtils decides by modelId, else false.
     */
    open val isApModeDevice: Boolean
        get() = getDeviceCapabilities()?.run {
            hasResourceType(DeviceCapabilities.ResourceType.Gateway) && hasApCapableNonGatewayDeviceResource()
        } ?: modelId?.let {
            DeviceModelUtils.isApModeDeviceModelId(it)
        } ?: false

    /**
     * Sort keys in order: priority type by enum ordinal, then displayOrder ascending, then a
     * case-insensitive key of deviceId and class simple name. Modules without a displayOrder sort
     * before those with one. Example: with equal priorities, displayOrder 3 vs 5 gives -2. With
     * both at 4 and ids "a" and "B", "a$X" is compared with "B$X", giving a negative result.
     */
    override fun compareTo(other: BaseArloDeviceModule): Int {
        // The class name separates modules of different subclasses that share a deviceId; a null
        // deviceId becomes the text "null" in the key.
        fun uniqueKey(module: BaseArloDeviceModule): String {
            return "${module.deviceId}\$${module.javaClass.simpleName}"
        }

        var result: Int
        val p1 = getDevicePriorityType()
        val p2 = other.getDevicePriorityType()
        if (p1 != p2)
            // Uses the ordinal difference, so the declaration order of DevicePriorityType decides
            // which group comes first.
            return p1.ordinal - p2.ordinal
        if (displayOrder != null && other.displayOrder != null) {
            result = displayOrder!! - other.displayOrder!!
            if (result == 0)
                result = uniqueKey(this).compareTo(uniqueKey(other), true)
        } else {
            result = when {
                // Only the other module has an order, so this one sorts first; the next line is
                // the mirror case.
                other.displayOrder != null -> -1
                displayOrder != null -> 1
                else -> uniqueKey(this).compareTo(uniqueKey(other), true)
            }
        }
        return result
    }

    /**
     * Calls the interactor from CoreDevicesModule.dependencies on every call. It passes the
     * automation states, the parent gateway (looked up again through parent) and deviceId.
     */
    private fun isTriggerEnabled(triggerType: BaseRule.TriggerProxyType): Boolean {
        return CoreDevicesModule.dependencies.provideIsTriggerDeviceEnabledInteractor().invoke(
            states,
            parent,
            triggerType,
            deviceId
        )
    }

    /**
     * Null when there is no capability data or neither an IV nor a PIR motion trigger is
     * supported; otherwise armed or disarmed, from isTriggerEnabled with the motion type.
     */
    open val motionState: TriggerState?
        get() = this.getDeviceCapabilities()?.run {
            if (hasIVMotionDetectionTrigger() || hasPIRMotionDetectionTrigger())
                isTriggerEnabled(BaseRule.TriggerProxyType.motion).run {
                    if (this) TriggerState.armed else TriggerState.disarmed
                }
            else
                null
        }

    /**
     * Same shape as motionState, keyed on the audio detection trigger and the audio trigger type.
     */
    open val audioState: TriggerState?
        get() = this.getDeviceCapabilities()?.run {
            if (hasAudioDetectionTrigger())
                isTriggerEnabled(BaseRule.TriggerProxyType.audio).run {
                    if (this) TriggerState.armed else TriggerState.disarmed
                }
            else
                null
        }
}
