/*
 * Contract for watching the state of one device as a flow, keyed by its id.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.DeviceState
import kotlinx.coroutines.flow.Flow

/**
 * Retrieve the state for the given [com.lansalor.routines.domain.device.ArloDevice]
 */
interface GetDeviceStateInteractor {
    /**
     * The flow lets callers keep receiving state values rather than reading a single snapshot.
     */
    operator fun invoke(deviceId: DeviceId): Flow<DeviceState>
}
