/*
 * Reads the device id string from an injected provider on each call and wraps it in a DeviceId.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceDevice
import javax.inject.Inject
import javax.inject.Provider

class GetCurrentGeofenceDeviceIdInteractor @Inject constructor(
    private val deviceIdProvider: Provider<String?>,
) {
    operator fun invoke() =
        deviceIdProvider.get()?.let {
            GeofenceDevice.DeviceId(it)
        }
}
