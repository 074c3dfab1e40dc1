/*
 * Reads the floodlight duration for a routines-enabled device. It prefers the value saved in the
 * device's automation settings and otherwise falls back to the default of its LightOn capability;
 * null means neither source gives one.
 */
package com.lansalor.app.settings.floodlight.domain.interactor.impl

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.light.LightActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor

internal class RoutinesGetFloodlightDurationInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository,
) {

    suspend operator fun invoke(): Int? {
        return GetDeviceAutomationSettingsInteractor(
            deviceId,
            deviceAutomationSettingsRepository
        )().actionsSettings[DeviceActionType.LightOn]
            ?.let {
                // A null duration from the stored LightOn settings also drops to the capability
                // default below, which is fetched only in that case; a LightOn capability that is
                // not LightOnAutomationSettings yields null.
                LightActionSettingsWrapper(it).duration
            } ?: (GetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider).invoke(
            deviceId
        )[DeviceActionType.LightOn] as? LightOnAutomationSettings)
            ?.fixedTime
            ?.default
    }
}
