/*
 * Supplies the routines domain with the devices of one location. Each read of allDevices looks the
 * location up in the cached user locations, fetches its devices, drops repeated IDs and converts
 * each device to an ArloDevice.
 */
package com.lansalor.app.routines.domain.devices

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.DevicesProvider

class DevicesProviderImpl(
    private val locationId: String,
    private val deviceUtilsProvider: () -> DeviceUtils,
    private val userLocationsRepository: UserLocationsRepository
) : DevicesProvider {

    override val allDevices: List<ArloDevice>
        get() {
            // A location missing from the cache yields an empty list rather than an error.
            val userLocationById = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
            val deviceUtils = deviceUtilsProvider()
            val devices = userLocationById?.let {
                DeprecatedGetLocationDevicesInteractor(userLocationById, deviceUtils, true).invoke()
            }.orEmpty()

            // skip devices that appear more than once with the same id
            return devices
                .distinctBy { it.deviceId }
                .map { ArloSmartDeviceToRoutinesDeviceAdapter().convert(it) }
        }
}
