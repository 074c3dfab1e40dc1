/*
 * Leaves a shared location by removing every device that the location's device lookup returns,
 * then refreshing the locations repository. The location comes from the cached locations. The
 * device removals run at the same time on a private background scope, and each one turns the
 * provisioning manager's callback into a suspend call. The refresh runs only after every removal
 * has succeeded.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LeaveSharedUserLocationInteractor(
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val deviceProvisioningManager: DeviceProvisioningManager,
    private val deviceUtils: DeviceUtils
) {
    /**
     * Throws IllegalStateException when the location is not in the cache, before any device is
     * touched.
     */
    suspend operator fun invoke() {
        val locationToLeave = GetUserLocationByIdFromCacheInteractor(userLocationsRepository)
            .invoke(locationId) ?: error("Can't find location with locationId: $locationId")

        val devicesInLocation =
            DeprecatedGetLocationDevicesInteractor(locationToLeave, deviceUtils, UserLocationUtils.isOwned(locationToLeave)).invoke()

        // awaitAll fails with the first failure as soon as any removal fails, so the refresh below
        // is skipped, and removals already started are not waited for here. With no devices it
        // returns at once.
        devicesInLocation.map { smartDevice ->
            removeDeviceScope.async { removeDevice(smartDevice) }
        }.awaitAll()

        userLocationsRepository.refresh()
    }

    /**
     * This is set up when the object is built, before invoke can run. Dispatchers.Default lets the
     * removals run in parallel, away from the caller's dispatcher.
     */
    private val removeDeviceScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    // Suspends until the provisioning manager reports the result of the removal.
    private suspend fun removeDevice(device: ArloSmartDevice) = suspendCoroutine<Unit> { continuation ->
        deviceProvisioningManager.removeDevice(
            device,
            object : DeviceProvisioningManager.RemoveDeviceListener {
                // The listener must call exactly one of these two methods, once, because resuming
                // the continuation a second time throws.
                override fun onSuccess() {
                    continuation.resume(Unit)
                }

                override fun onFailure(errorMessage: String) {
                    val exception = IllegalStateException(
                        "Unable to remove device: `${device.deviceId}`. Error message: '$errorMessage'"
                    )
                    ArloLog.w(TAG, "Failed to remove device during leaving location.", exception)
                    // The exception is thrown from this device's async and then from awaitAll in
                    // invoke.
                    continuation.resumeWithException(exception)
                }
            }
        )
    }
}
