/*
 * Filters devices that may be picked as action targets for the rule in the given states. test
 * accepts a device only if every check passes: its class is exactly camera, light, siren or chime
 * info, it is provisioned, its parent allows mode edits, its parent's id is a location in the
 * automation config, and the rule has no device actions for it. Checks run in order and stop at
 * the first failure.
 */
package com.lansalor.app.settings.motionaudio.actiondevice.doorbell

import com.lansalor.devices.enums.DEVICE_STATE
import com.annimon.stream.function.Predicate
import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.automation.AutomationStates
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.lights.LightInfo

class SettingsDoorbellActionDevicePredicate(
        states: AutomationStates,
        private val automationConfig: ArloAutomationConfig

) : Predicate<ArloSmartDevice> {

    private val rule: ArloRule = states.rule

    override fun test(device: ArloSmartDevice?): Boolean {
        return device != null
                && device.isSupportedDeviceType
                && device.isSupportedDeviceState()
                && device.isModeConfigurationAllowed()
                && device.isAutomationDevice()
                && device.isNotUsedInActions()
    }

    private val ArloSmartDevice.isSupportedDeviceType: Boolean
        get() {
            // Compares exact runtime classes, so subclasses of these types are rejected.
            return this::class in arrayOf(
                    CameraInfo::class,
                    LightInfo::class,
                    SirenInfo::class,
                    ChimeInfo::class
            )
        }

    private fun ArloSmartDevice.isSupportedDeviceState(): Boolean {
        return state == DEVICE_STATE.provisioned
    }

    private fun ArloSmartDevice.isModeConfigurationAllowed(): Boolean {
        // A missing parent or permissions counts as not allowed.
        return parent?.permissions?.canModesEdit() ?: false
    }

    private fun ArloSmartDevice.isAutomationDevice(): Boolean {
        return parent?.uniqueId?.let { automationConfig.getLocationById(it) } != null
    }

    private fun ArloSmartDevice.isNotUsedInActions(): Boolean {
        return !rule.hasDeviceActions(deviceId)
    }

}
