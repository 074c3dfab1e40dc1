/*
 * Decides which optional feature modules a device gets, from its type, its capability resources
 * and its model ID, and builds each one on demand. Each module is a lazy property, so it is
 * computed once on first access and that result, null included, is reused afterwards. All module
 * constructors receive the parent's baseArloDeviceModule. getDeviceModule maps a requested class
 * to one of these properties, which is the usual entry point for callers.
 */
package com.lansalor.app.devices.module

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.camera.GatewayArloSmartDevice
import com.lansalor.app.camera.SirenInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.app.devices.security.hub.SecurityHub
import com.lansalor.app.devices.security.hub.SecurityHubSirenModule
import com.lansalor.app.devices.security.keypad.KeypadModule
import com.lansalor.app.devices.security.siren.SecuritySirenInfo
import com.lansalor.app.devices.security.siren.SecuritySirenModule
import com.lansalor.app.devices.security.siren.json.SecuritySirenStrobePatternMapper
import com.lansalor.app.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.app.devices.siren.BaseSirenModule
import com.lansalor.app.devices.siren.CameraSirenModule
import com.lansalor.app.devices.siren.ChimeSirenModule
import com.lansalor.app.devices.siren.SirenModule
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.devices.BaseArloModule

class DeviceModuleStorage(private val parentDevice: ArloSmartDevice) {

    val doorbellModule: DoorbellModule? by lazy {
        // Gateway devices are excluded before any other check. A gateway that reports the
        // AudioDoorbell resource, or has one of the listed model IDs, still gets no doorbell
        // module.
        val isDoorbell = ((parentDevice is GatewayArloSmartDevice).not() && (
                parentDevice.deviceCapabilities?.hasResourceType(DeviceCapabilities.ResourceType.AudioDoorbell) == true
                        || "AVD1001A".equals(parentDevice.modelId, true)
                        || "AVD1001B".equals(parentDevice.modelId, true)
                        || "AVD2001A".equals(parentDevice.modelId, true)
                        || "AVD2001B".equals(parentDevice.modelId, true)
                        || "AAD1001".equals(parentDevice.modelId, true)
                )
                )

        return@lazy if (isDoorbell)
            DoorbellModule(parentDevice.baseArloDeviceModule)
        else
            null
    }

    val sensorModule: SensorModule? by lazy {
        // The sensor check needs both the SensorInfo type and either the Sensor resource or an
        // MS1001 model prefix. Matching ignores case, so "ms1001x" counts.
        var isSensor = (parentDevice is SensorInfo) && (
                parentDevice.deviceCapabilities?.hasResourceType(DeviceCapabilities.ResourceType.Sensor) == true
                        || (parentDevice.modelId?.startsWith("MS1001", ignoreCase = true) == true)
                )

        // A security siren that failed the first test is still treated as a sensor. Because of
        // this, it can end up with both a sensor module and a siren module.
        if (!isSensor && parentDevice is SecuritySirenInfo) {
            isSensor = DeviceModelUtils.isSecuritySiren(parentDevice)
        }

        return@lazy if (isSensor)
            SensorModule(parentDevice.baseArloDeviceModule)
        else
            null
    }

    val sirenModule: SirenModule? by lazy {
        // Only CameraInfo devices qualify here, either through the Siren resource or through the
        // model list. Wire-free doorbells, LTE cameras and GoV2 devices also qualify.
        val isSirenHasResource = (parentDevice is CameraInfo) && (parentDevice.deviceCapabilities?.hasResourceType(DeviceCapabilities.ResourceType.Siren) == true
                || "VMC5040".equals(parentDevice.modelId, true)
                || "VMC4040p".equals(parentDevice.modelId, true)
                || "VMC2040A".equals(parentDevice.modelId, true)
                || "VMC2040B".equals(parentDevice.modelId, true)
                || "AVD1001A".equals(parentDevice.modelId, true)
                || "AVD1001B".equals(parentDevice.modelId, true)
                || "FB1001A".equals(parentDevice.modelId, true)
                || "FB1001B".equals(parentDevice.modelId, true)
                || "VMC2030A".equals(parentDevice.modelId, true)
                || "VMC2030B".equals(parentDevice.modelId, true)
                || "VMC4041PA".equals(parentDevice.modelId, true)
                || "VMC4041PB".equals(parentDevice.modelId, true)
                || "VMC4060A".equals(parentDevice.modelId, true)
                || "VMC4060B".equals(parentDevice.modelId, true)
                || "VMC2020A".equals(parentDevice.modelId, true)
                || "VMC2020B".equals(parentDevice.modelId, true)

                // Wire-free video doorbells get an emulated siren
                || DeviceModelUtils.isVideoDoorbellWireFree(parentDevice)
                // LTE cameras get an emulated siren
                || DeviceModelUtils.isLte(parentDevice)
                || DeviceModelUtils.isGoV2(parentDevice))

        // This covers SirenInfo devices whose siren is a resource of their own, found either
        // through the Siren resource or through a VMB4000 or VMB4500 model prefix.
        val isSirenResource = (parentDevice is SirenInfo) && (parentDevice.deviceCapabilities?.hasResourceType(DeviceCapabilities.ResourceType.Siren) == true
                || (parentDevice.modelId?.startsWith("VMB4000", ignoreCase = true) == true)
                || (parentDevice.modelId?.startsWith("VMB4500", ignoreCase = true) == true))

        // The branches are tried in order and the first match wins. A device that satisfies both
        // the SirenInfo and the CameraInfo checks therefore gets a BaseSirenModule, not a camera
        // siren.
        return@lazy if (isSirenResource) {
            // If the parent ID is missing, the whole lazy block returns null and no later branch
            // is tried. That null is cached, so the siren module stays null for this storage
            // object.
            val parentId = parentDevice.parentId ?: return@lazy null
            BaseSirenModule(parentDevice.baseArloDeviceModule, parentId)
        } else if (isSirenHasResource && parentDevice is CameraInfo) {
            // Every module built by this branch is marked emulated. This includes cameras that
            // report a real Siren resource.
            CameraSirenModule(parentDevice.baseArloDeviceModule, parentDevice).apply {
                setEmulated(true)
            }
        } else if (parentDevice is ChimeInfo && DeviceModelUtils.isChimeV2Ap(parentDevice)) {
            ChimeSirenModule(parentDevice.baseArloDeviceModule, parentDevice)
        } else if (parentDevice is SecurityHub) {
            SecurityHubSirenModule(parentDevice.baseArloDeviceModule)
        } else if (parentDevice is SecuritySirenInfo && DeviceModelUtils.isSecuritySiren(parentDevice)) {
            // A new strobe pattern mapper is created for each security siren module.
            SecuritySirenModule(parentDevice.baseArloDeviceModule, SecuritySirenStrobePatternMapper())
        } else {
            null
        }
    }

    val keypadModule: KeypadModule? by lazy {
        // Only a SecurityHub gets a keypad module.
        return@lazy if (parentDevice is SecurityHub)
            KeypadModule(parentDevice.baseArloDeviceModule)
        else
            null
    }

    /**
     * A branch matches when the requested class equals a module class or is one of its supertypes.
     * Asking for BaseArloModule, for example, matches the doorbell branch first and returns
     * doorbellModule, even if that is null and a siren module exists. Reading the chosen property
     * builds that module on first call.
     */
    fun <T : BaseArloModule> getDeviceModule(deviceModuleClass: Class<T>): T? {
        val deviceModule = when {
            deviceModuleClass == DoorbellModule::class.java || deviceModuleClass.isAssignableFrom(DoorbellModule::class.java) -> doorbellModule

            deviceModuleClass == SirenModule::class.java || deviceModuleClass.isAssignableFrom(SirenModule::class.java) -> sirenModule

            deviceModuleClass == SensorModule::class.java || deviceModuleClass.isAssignableFrom(SensorModule::class.java) -> sensorModule

            deviceModuleClass == KeypadModule::class.java || deviceModuleClass.isAssignableFrom(KeypadModule::class.java) -> keypadModule

            else -> null
        }

        // Returns null when no branch matched or when the selected module was not created for this
        // device.
        return deviceModule as? T
    }
}
