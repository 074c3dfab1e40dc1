/*
 * Supplies the ids of offline security hubs, which are turned into Offline exception devices.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.device.DeviceId
import kotlinx.coroutines.flow.Flow

interface OfflineSecurityHubsProvider {
    fun getOfflineSecurityHubs(): Flow<List<DeviceId>>
}
