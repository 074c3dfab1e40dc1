/*
 * Reads a camera's floodlight duration, using the device's own fields when routines are off and
 * the automation settings otherwise. Each branch falls back to a default taken from capabilities.
 * The result is null if neither source gives a value.
 */
package com.lansalor.app.settings.floodlight.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.light.LightActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor

internal class GetFloodlightDurationValueInteractor(
    private val device: CameraInfo,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository
) {

    suspend operator fun invoke() = when {
        // Legacy path: the configured floodlight duration is used first, and the capabilities
        // default only when it is absent.
        !isRoutinesEnabledForDevice(device) -> device.floodlight?.duration ?: device.getDeviceCapabilities()?.floodlight?.duration?.default
        else -> {
            // Routines path: stored LightOn settings are wrapped to read their duration. If there
            // are none, the fixedTime default of the supported LightOn setting is used, and the
            // safe cast gives null for any other settings type.
            GetDeviceAutomationSettingsInteractor(
                DeviceId(requireNotNull(device.deviceId)),
                deviceAutomationSettingsRepository
            )().actionsSettings[DeviceActionType.LightOn]?.let {
                list -> LightActionSettingsWrapper(list)
            }?.duration ?: (GetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider)(DeviceId(requireNotNull(device.deviceId)))[DeviceActionType.LightOn] as? LightOnAutomationSettings)
                ?.fixedTime?.default
        }
    }
}
