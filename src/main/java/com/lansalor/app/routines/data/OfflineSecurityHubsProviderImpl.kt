/*
 * Publishes a live list of the ids of offline security hubs at one location. Each location value
 * from the location lookup restarts the pipeline. The pipeline loads that location's devices,
 * keeps only the hubs and builds one online-status flow per hub. It then combines those flows so
 * the offline list is re-emitted whenever any hub's status changes.
 */
package com.lansalor.app.routines.data

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

class OfflineSecurityHubsProviderImpl(
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val deviceUtilsProvider: () -> DeviceUtils,
    private val deviceNotificationManager: DeviceNotificationManager
) : OfflineSecurityHubsProvider {

    override fun getOfflineSecurityHubs(): Flow<List<DeviceId>> {
        // transformLatest cancels the previous location's combined collection as soon as a new
        // location arrives, so notification listeners for stale device lists stop.
        return GetLocationByIdInteractor(
            userLocationsRepository,
            locationId
        ).invoke()
            .transformLatest { location ->
                val devices = DeprecatedGetLocationDevicesInteractor(location, deviceUtilsProvider(), true).invoke()
                val securityHubs = devices.filter { DeviceModelUtils.isSecurityHub(it) }

                // With no hubs, combine would have no flows to combine, so this branch emits an
                // empty list directly.
                if (securityHubs.isNotEmpty()) {
                    val statuses = securityHubs.map { device ->
                        isDeviceOnline(device)
                    }

                    // Emits the ids of the hubs that are currently offline
                    emitAll(combine(statuses) {
                        // For example, if hub A's flow reports true and hub B's reports false,
                        // this yields [B].
                        it.asSequence()
                            .filter { (_, isOnline) -> !isOnline }
                            .map { (deviceId, _) -> deviceId }
                            .toList()
                    })
                } else {
                    emit(emptyList())
                }
            }
    }

    /**
     * The flow emits once immediately so that combine, which waits for every flow to emit, can
     * produce output without any notifications. It also emits again on each device notification.
     */
    private fun isDeviceOnline(device: ArloSmartDevice) =
        flow<Pair<DeviceId, Boolean>> {
            // A hub without an id throws IllegalArgumentException here, failing the combined flow.
            val deviceId = requireNotNull(device.deviceId)

            emit(DeviceId(deviceId) to device.isOnline)

            deviceNotificationManager.getDeviceNotifications(deviceId)
                .collect {
                    // This reads device.isOnline again on every notification, and
                    // distinctUntilChanged drops repeats. Downstream therefore sees only actual
                    // status changes.
                    emit(DeviceId(deviceId) to device.isOnline)
                }
        }
            .distinctUntilChanged()
}
