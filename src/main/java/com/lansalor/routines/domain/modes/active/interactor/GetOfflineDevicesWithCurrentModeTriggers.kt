/*
 * Supplies a stream of device ids. Being a fun interface, it can be implemented with a lambda.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.device.DeviceId
import kotlinx.coroutines.flow.Flow

fun interface GetOfflineDevicesWithCurrentModeTriggers {

    operator fun invoke(): Flow<List<DeviceId>>

}
