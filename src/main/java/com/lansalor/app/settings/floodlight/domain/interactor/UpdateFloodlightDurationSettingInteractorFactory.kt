/*
 * Builds a suspend block that saves a floodlight duration for a camera, choosing between two
 * paths. When routines are enabled for the device, the camera's location is resolved from the
 * cached user locations at creation time. The block then writes a LightOn DurationSetting through
 * the automation settings repository of that location. Otherwise the block sends the duration
 * straight to the camera through UpdateDurationValueInteractor. Nothing is written until the
 * returned block is invoked.
 */
package com.lansalor.app.settings.floodlight.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.floodlight.domain.interactor.impl.UpdateDurationValueInteractor
import com.lansalor.app.settings.floodlight.domain.model.FloodLightDurationValue
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting

/**
 * A factory class responsible for creating instances of the [UpdateFloodlightDurationSettingInteractor],
 * which updates the floodlight device to a new duration value.
 */
class UpdateFloodlightDurationSettingInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationSettingsRepositoryProvider: (ofLocation: String) -> DeviceAutomationSettingsRepository
) {

    fun create(durationValue: FloodLightDurationValue, device: CameraInfo): UpdateFloodlightDurationSettingInteractor {
        val value = durationValue.value
        return if (isRoutinesEnabledForDevice(device)) {
            val getDeviceLocationByDeviceUniqueIdFromCacheInteractor =
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                    userLocationsRepositoryProvider.invoke()
                )
            // This check runs when create runs, not when the block runs, so a camera with no
            // unique id throws IllegalArgumentException here.
            val deviceUniqueId =
                requireNotNull(device.uniqueId)
            val location = getDeviceLocationByDeviceUniqueIdFromCacheInteractor.invoke(
                deviceUniqueId = deviceUniqueId
            )
            // A missing location is not rejected here; it only fails, with
            // IllegalArgumentException, once the returned block is invoked.
            val locationId = location?.locationId
            suspend {
                val automationSettingsRepository = automationSettingsRepositoryProvider.invoke(requireNotNull(locationId))
                UpdateDeviceAutomationSettingInteractor(automationSettingsRepository).invoke(
                    deviceId = requireNotNull(device.deviceId),
                    configurationKey = DeviceActionType.LightOn,
                    setting = DurationSetting(value = value)
                )
            }
        } else {
            // On this path the raw duration goes to the camera's firmware API as a property
            // update, with no location or routines repository involved.
            suspend {
                UpdateDurationValueInteractor(device, value).invoke()
            }
        }
    }
}
