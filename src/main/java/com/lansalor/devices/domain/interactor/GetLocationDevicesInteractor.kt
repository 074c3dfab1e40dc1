package com.lansalor.devices.domain.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.domain.model.UserLocation
import javax.inject.Inject

/**
 * Lists a location's devices, as [DeprecatedGetLocationDevicesInteractor] does, with the location
 * and the base station choice given on each call.
 */
class GetLocationDevicesInteractor @Inject constructor(
    private val deviceUtils: DeviceUtils,
) {

    operator fun invoke(location: UserLocation, includeBaseStation: Boolean): List<ArloSmartDevice> =
        DeprecatedGetLocationDevicesInteractor(location, deviceUtils, includeBaseStation).invoke()
}
