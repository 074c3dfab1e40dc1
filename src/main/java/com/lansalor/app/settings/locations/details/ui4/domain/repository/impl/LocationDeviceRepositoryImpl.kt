/*
 * Lists a location's devices by handing the work to a device interactor that is built fresh on
 * each call.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository.impl

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.settings.locations.details.ui4.domain.repository.LocationDevicesRepository
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.locations.domain.model.UserLocation

class LocationDeviceRepositoryImpl(
    private val deviceUtils: DeviceUtils = DeviceUtils.getInstance()
) : LocationDevicesRepository {
    override fun getDevices(input: UserLocation): List<ArloSmartDevice> {
        // The interactor receives the location, the DeviceUtils instance (by default the shared
        // one from getInstance), and the result of UserLocationUtils.isOwned for that location.
        return DeprecatedGetLocationDevicesInteractor(
            input,
            deviceUtils,
            UserLocationUtils.isOwned(input)
        ).invoke()
    }
}
