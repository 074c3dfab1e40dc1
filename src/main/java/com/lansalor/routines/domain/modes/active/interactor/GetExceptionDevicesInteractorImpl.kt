/*
 * Merges the repository's per-mode exception devices with the current offline security hubs into
 * one map stream. Both sources must emit once before anything is produced, and any later change
 * from either source rebuilds the map.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.DeviceExceptionState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class GetExceptionDevicesInteractorImpl(
    private val repository: ActiveModeRepository,
    private val offlineSecurityHubsProvider: OfflineSecurityHubsProvider
){


    fun invoke(): Flow<Map<ModeType, List<ExceptionDevice>>> =
        combine(
            repository.getExceptionDevices(),
            offlineSecurityHubsProvider.getOfflineSecurityHubs()
        ) { repositories, offlineSecurityHubs ->
            val hubExceptionDevices =
                offlineSecurityHubs.map { ExceptionDevice(it, DeviceExceptionState.Offline) }
            // Each hub is added to every non-Standby mode, and duplicates are removed by device
            // id. For example, Away [A(X)] plus offline hubs [A, H] gives [A(X), H(Offline)],
            // because the repository entry for A comes first and wins.
            repositories.mapValues { (modeType, exceptionDevices) ->
                if (modeType != ModeType.Standby) {
                    (exceptionDevices + hubExceptionDevices).distinctBy { it.deviceId }
                } else {
                    // Standby keeps the repository list as is, without offline hubs.
                    exceptionDevices
                }
            }
        }.distinctUntilChanged()
}
