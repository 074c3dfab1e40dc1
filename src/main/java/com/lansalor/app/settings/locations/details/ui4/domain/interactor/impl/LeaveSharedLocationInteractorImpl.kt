/*
 * Leaves a shared location by finding it among the user's locations, removing each of its devices,
 * refreshing the location list and, if the location left was the selected one, selecting another.
 * Each device removal turns a listener callback into a suspend call, so removals run one after
 * another and the first failure ends the whole run. The refresh runs before the cached owned
 * locations are read for the new selection. On success the result carries the name of the location
 * left.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.LeaveSharedLocationInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlin.comparisons.compareBy
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge

internal class LeaveSharedLocationInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val deviceProvisioningManager: DeviceProvisioningManager,
    private val deviceUtils: DeviceUtils
) : LeaveSharedLocationInteractor {
    /**
     * Any exception thrown here other than cancellation, including a failed device removal or an unknown location id,
     * turns into Failed rather than propagating.
     */
    override suspend fun execute(locationIdentifier: String): LeaveSharedLocationInteractor.LeaveSharedLocationResult =
        runCatching {
            // Each emitted collection is flattened into single locations. first suspends until one
            // matches the id, and throws if the flow ends without a match.
            val sharedLocation = userLocationsRepository.getUserLocations()
                .flatMapMerge { it.allLocations().asFlow() }
                .first { it.locationId == locationIdentifier }

            // Whether the location is owned is read from the found location itself.
            val sharedLocationDevicesUseCase = DeprecatedGetLocationDevicesInteractor(
                sharedLocation, deviceUtils, UserLocationUtils.isOwned(sharedLocation)
            )

            val sharedLocationDevices = sharedLocationDevicesUseCase.invoke()
            // A failed removal throws here, so later devices are not removed and the refresh and
            // reselection are skipped.
            sharedLocationDevices.forEach { device ->
                removeDevice(device)
            }

            userLocationsRepository.refresh()

            val currentSelectedLocationIdUseCase = GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdRepository = currentSelectedLocationIdRepository
            )

            val currentSelectedLocationId = currentSelectedLocationIdUseCase()
            // The current selection changes only when it is the location being left.
            if (currentSelectedLocationId == locationIdentifier) {
                // user left already selected location, select new one
                val newlyAutoSelectedLocation =
                    userLocationsRepository.getCachedUserLocations().ownedLocations.minWithOrNull(compareBy { it.createdDate })
                // The owned location with the earliest createdDate wins: given dates 5 and 2, the
                // one with 2 is chosen. With no owned locations, minWithOrNull gives null and the
                // selection stays as it was.
                newlyAutoSelectedLocation?.locationId?.let {
                    currentSelectedLocationIdRepository.setCurrentSelectedLocationId(it)
                }
            }

            sharedLocation.locationName
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()?.let {
            LeaveSharedLocationInteractor.LeaveSharedLocationResult.Success(it)
        } ?: LeaveSharedLocationInteractor.LeaveSharedLocationResult.Failed

    /**
     * Suspends until the listener answers, so the caller's loop waits for each device in turn.
     */
    private suspend fun removeDevice(device: ArloSmartDevice) = suspendCoroutine { cont ->
        deviceProvisioningManager.removeDevice(device,
            object : DeviceProvisioningManager.RemoveDeviceListener {
                override fun onSuccess() {
                    cont.resume(Unit)
                }

                override fun onFailure(errorMessage: String) {
                    val error = IllegalStateException(
                        "Unable to remove device: `${device.deviceId}`. Error message: '$errorMessage'"
                    )
                    ArloLog.w(TAG, "Failed to remove device during leaving location.", error)

                    // Resuming with the exception rethrows it at the suspended call in execute.
                    cont.resumeWithException(error)
                }
            })
    }
}
