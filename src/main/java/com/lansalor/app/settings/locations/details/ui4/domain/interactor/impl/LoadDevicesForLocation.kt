/*
 * Returns the devices at a user location from the interactor's locationDevicesRepository.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.locations.domain.model.UserLocation

/**
 * It is not a suspend function, so it can be called outside a coroutine.
 */
internal fun GetUserLocationSettingsInteractorImpl.loadDevicesForLocation(
    location: UserLocation
): List<ArloSmartDevice> = locationDevicesRepository.getDevices(location)
