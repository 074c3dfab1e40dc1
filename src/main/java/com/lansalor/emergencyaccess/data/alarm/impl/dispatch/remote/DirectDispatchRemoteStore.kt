/*
 * Declares the remote operations on direct dispatch alarms: fetching them, activating one for a
 * location, type and user, and deactivating a given alarm. Each suspends and is marked as throwing
 * RemoteDataStoreAccessException, which Java callers see as checked.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface DirectDispatchRemoteStore {
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun getDirectDispatchAlarms(): List<Alarm.DirectDispatch>

    @Throws(RemoteDataStoreAccessException::class)
    suspend fun activateDirectDispatch(
        location: EmergencyLocation,
        type: DirectDispatchType,
        userId: String,
    ): Alarm.DirectDispatch

    @Throws(RemoteDataStoreAccessException::class)
    suspend fun deactivateDirectDispatch(alarm: Alarm.DirectDispatch): Alarm.DirectDispatch
}
