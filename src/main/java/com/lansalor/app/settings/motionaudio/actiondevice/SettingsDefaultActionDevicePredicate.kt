/*
 * Filters which devices may be offered as action devices for an automation rule. A device passes
 * only when it is non-null, of an accepted class and provisioned. Its parent's permissions must
 * allow mode editing, and the automation config must resolve the parent's unique id to a location.
 * The device must also not already appear in the rule's device actions. The checks short-circuit
 * in that order.
 */
package com.lansalor.app.settings.motionaudio.actiondevice

import com.annimon.stream.function.Predicate
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.automation.AutomationStates
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.lights.LightInfo
import kotlin.reflect.KClass

class SettingsDefaultActionDevicePredicate(
        states: AutomationStates,
        private val automationConfig: ArloAutomationConfig
) : Predicate<ArloSmartDevice> {
    /**
     * The rule is read once from states at construction, so a rule replaced in states later is not
     * picked up.
     */
    private val rule: ArloRule = states.rule

    override fun test(arloSmartDevice: ArloSmartDevice?): Boolean =
            arloSmartDevice != null &&
                    isSupportedDeviceType(arloSmartDevice::class) &&
                    isSupportedDeviceState(arloSmartDevice.state) &&
                    isModeConfigurationAllowed(arloSmartDevice) &&
                    isAutomationDevice(arloSmartDevice) &&
                    isNotUsedInActions(arloSmartDevice)

    /**
     * Matching is by exact class, because membership uses KClass equality, so a subclass of
     * CameraInfo would be rejected.
     */
    private fun isSupportedDeviceType(kClass: KClass<out ArloSmartDevice>): Boolean = kClass in arrayOf(
            CameraInfo::class,
            LightInfo::class,
            SirenInfo::class,
            ChimeInfo::class
    )

    private fun isSupportedDeviceState(deviceState: DEVICE_STATE?): Boolean =
            deviceState == DEVICE_STATE.provisioned

    /**
     * A device without a parent, or whose parent has no permissions, is rejected.
     */
    private fun isModeConfigurationAllowed(arloSmartDevice: ArloSmartDevice): Boolean =
            arloSmartDevice.parent?.permissions
                    ?.canModesEdit() ?: false

    /**
     * Only the presence of a location matters, and the returned location itself is discarded.
     */
    private fun isAutomationDevice(arloSmartDevice: ArloSmartDevice): Boolean =
            arloSmartDevice.parent?.uniqueId
                    ?.let { automationConfig.getLocationById(it) }
                    ?.let { true }
                    ?: false

    private fun isNotUsedInActions(arloSmartDevice: ArloSmartDevice): Boolean =
            !rule.hasDeviceActions(arloSmartDevice.deviceId)
}
