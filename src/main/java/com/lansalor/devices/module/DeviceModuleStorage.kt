/*
 * Builds the optional feature modules of one parent device on demand, deciding from its runtime
 * type, its reported capability resource types and its model id whether each module applies. Each
 * module property is a lazy value, so the decision runs once on first read and its result, null
 * included, is kept for the life of the storage. getDeviceModule maps a requested module class
 * onto one of these properties and reads it, which triggers its construction. Every module that
 * gets built receives the parent's base device module, and some siren variants also receive the
 * parent itself.
 */
package com.lansalor.devices.module

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.BaseArloModule
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.hub.SecurityHubSirenModule
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.keypad.KeypadModule
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.siren.BaseSirenModule
import com.lansalor.devices.siren.CameraSirenModule
import com.lansalor.devices.siren.ChimeSirenModule
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenStateMapper
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceModuleStorage(private val parentDevice: ArloSmartDevice) {

    /**
     * Always null for a gateway-type parent, even if it reports the doorbell resource. Otherwise a
     * module is built when the capabilities list that resource or the model id equals one of the
     * listed ids, ignoring case. A null capabilities object or a null model id counts as no match.
     */
    val doorbellModule: DoorbellModule? by lazy {
        if (parentDevice !is GatewayArloSmartDevice &&
            (parentDevice.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.AudioDoorbell) == true
                    || parentDevice.modelId.equals("AVD1001A", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD1001B", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD2001A", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD2001B", ignoreCase = true)
                    || parentDevice.modelId.equals("AAD1001", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD4001A", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD4001B", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD3001A", ignoreCase = true)
                    || parentDevice.modelId.equals("AVD3001B", ignoreCase = true))
        ) {
            DoorbellModule(parentDevice.baseArloDeviceModule)
        } else {
            null
        }
    }

    /**
     * Three separate routes qualify: a SensorInfo that reports the sensor resource or whose model
     * id starts with the listed prefix, a SecuritySirenInfo that the model utility accepts as a
     * security siren, or a KeypadInfo that it accepts as a keypad. The inner parentheses keep each
     * type check bound to its own condition.
     */
    val sensorModule: SensorModule? by lazy {
        if ((parentDevice is SensorInfo
                    && (parentDevice.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.Sensor) == true
                    || parentDevice.modelId?.startsWith("MS1001", ignoreCase = true) == true)
                    ) || (parentDevice is SecuritySirenInfo
                    && DeviceModelUtils.isSecuritySiren(parentDevice))
                    || (parentDevice is KeypadInfo
                    && DeviceModelUtils.isSecurityKeypad(parentDevice))
        ) {
            SensorModule(parentDevice.baseArloDeviceModule)
        } else {
            null
        }
    }

    val sirenModule: SirenModule? by lazy {
        // Only CameraInfo parents can qualify. The capability check, the exact model list and the
        // three utility checks are alternatives, so any one of them is enough.
        val isCameraWithSiren = (parentDevice is CameraInfo
                && (parentDevice.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.Siren) == true
                || parentDevice.modelId.equals("VMC5040", ignoreCase = true)
                || parentDevice.modelId.equals("VMC4040p", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2040A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2040B", ignoreCase = true)
                || parentDevice.modelId.equals("AVD1001A", ignoreCase = true)
                || parentDevice.modelId.equals("AVD1001B", ignoreCase = true)
                || parentDevice.modelId.equals("FB1001A", ignoreCase = true)
                || parentDevice.modelId.equals("FB1001B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2030A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2030B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC4041PA", ignoreCase = true)
                || parentDevice.modelId.equals("VMC4041PB", ignoreCase = true)
                || parentDevice.modelId.equals("VMC4060A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC4060B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2020A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2020B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2060A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC3060A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2060B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC3060B", ignoreCase = true)
                || parentDevice.modelId.equals("AVD4001A", ignoreCase = true)
                || parentDevice.modelId.equals("AVD3001A", ignoreCase = true)
                || parentDevice.modelId.equals("AVD4001B", ignoreCase = true)
                || parentDevice.modelId.equals("AVD3001B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2050A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2052A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC3050A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC3052A", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2050B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC2052B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC3050B", ignoreCase = true)
                || parentDevice.modelId.equals("VMC3052B", ignoreCase = true)
                || DeviceModelUtils.isVideoDoorbellWireFree(parentDevice)
                || DeviceModelUtils.isLte(parentDevice)
                || DeviceModelUtils.isGoV2(parentDevice))
                )
        // Model ids are matched by prefix here rather than exactly, so suffixed variants of the
        // two listed ids also count.
        val isSirenDevice = (parentDevice is SirenInfo
                && (parentDevice.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.Siren) == true
                || parentDevice.modelId?.startsWith("VMB4000", ignoreCase = true) == true
                || parentDevice.modelId?.startsWith("VMB4500", ignoreCase = true) == true))
        // Branches are tried in order and the first true one wins, so a parent that is both a
        // siren device and a camera with a siren gets BaseSirenModule.
        when {
            // A null parent id makes this null without falling through to later branches; for
            // example, a SirenInfo reporting the siren resource but lacking a parent id has no
            // siren module.
            isSirenDevice -> parentDevice.parentId?.let { BaseSirenModule(parentDevice.baseArloDeviceModule, it) }
            // Repeating the CameraInfo check smart-casts the parent so it can be passed as the
            // camera argument.
            isCameraWithSiren && parentDevice is CameraInfo -> CameraSirenModule(
                parentDevice.baseArloDeviceModule,
                parentDevice
            ).apply { isEmulated = true }
            // Chime parents qualify only when DeviceModelUtils.isChimeV2Ap accepts them; any other
            // chime gets no siren module.
            parentDevice is ChimeInfo && DeviceModelUtils.isChimeV2Ap(parentDevice) -> ChimeSirenModule(
                parentDevice.baseArloDeviceModule,
                parentDevice
            )
            // Every SecurityHub gets a hub siren module, with no capability or model check.
            parentDevice is SecurityHub -> SecurityHubSirenModule(parentDevice.baseArloDeviceModule)
            // A new SirenStateMapper is created for each storage that builds this module.
            parentDevice is SecuritySirenInfo && DeviceModelUtils.isSecuritySiren(parentDevice) -> SecuritySirenModule(
                SirenStateMapper(), parentDevice.baseArloDeviceModule
            )
            else -> null
        }
    }

    val keypadModule: KeypadModule? by lazy {
        // Both hubs and keypads qualify, and sensorModule also covers keypads, so a keypad that
        // the model utility accepts exposes both modules.
        if (parentDevice is SecurityHub || parentDevice is KeypadInfo) {
            KeypadModule(parentDevice.baseArloDeviceModule)
        } else {
            null
        }
    }

    /**
     * Each branch accepts the exact module class or any supertype of it, tried in the order
     * doorbell, siren, sensor, keypad, so a supertype shared by several modules gets the first
     * matching branch's property, which may be null. Only the chosen branch's lazy property is
     * read. Any other class returns null. The unchecked cast relies on the chosen property being
     * an instance of T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseArloModule> getDeviceModule(
        deviceModuleClass: Class<T>,
    ): T? = when {
        deviceModuleClass == DoorbellModule::class.java || deviceModuleClass.isAssignableFrom(DoorbellModule::class.java) -> if (doorbellModule != null) doorbellModule else null
        deviceModuleClass == SirenModule::class.java || deviceModuleClass.isAssignableFrom(SirenModule::class.java) -> if (sirenModule != null) sirenModule else null
        deviceModuleClass == SensorModule::class.java || deviceModuleClass.isAssignableFrom(SensorModule::class.java) -> if (sensorModule != null) sensorModule else null
        // This branch yields the keypad module when one was built and null otherwise.
        deviceModuleClass == KeypadModule::class.java || deviceModuleClass.isAssignableFrom(KeypadModule::class.java) -> if (keypadModule is BaseArloModule) keypadModule else null
        else -> null
    } as T?
}
