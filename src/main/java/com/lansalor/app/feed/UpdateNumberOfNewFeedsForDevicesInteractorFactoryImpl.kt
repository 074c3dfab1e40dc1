/*
 * Resets the new-media counts on cached camera objects, either for one device or for every camera
 * in the currently selected location. Both methods do the reset directly and return nothing.
 */
package com.lansalor.app.feed

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.feed.module.UpdateNumberOfNewFeedsForDevicesInteractorFactory
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

class UpdateNumberOfNewFeedsForDevicesInteractorFactoryImpl(private val deviceUtils: DeviceUtils) : UpdateNumberOfNewFeedsForDevicesInteractorFactory {

    override fun getUpdateNewFeedsNumberForDeviceInteractor(deviceId: String?) {
        // Does nothing when no camera matches the id.
        deviceUtils.getCamera(deviceId)?.mediaObjectCount = 0
    }

    override fun getUpdateNewFeedsNumberForAllDevicesInteractor() {
        // If no current location is cached, nothing is reset; otherwise only the location's
        // devices that are CameraInfo are reset.
        GetCurrentSelectedUserLocationFromCacheInteractor(provideCurrentSelectedLocationIdRepository(), provideUserLocationsRepository()).invoke()?.let { location ->
            DeprecatedGetLocationDevicesInteractor(location, deviceUtils, false).invoke().filterIsInstance<CameraInfo>().forEach { cameraInfo ->
                cameraInfo.mediaObjectCount = 0
            }
        }
    }
}
