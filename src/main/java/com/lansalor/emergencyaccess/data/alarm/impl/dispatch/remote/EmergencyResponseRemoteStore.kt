/*
 * Server calls to list, activate and deactivate emergency-response alarms. Each call suspends and
 * may throw RemoteDataStoreAccessException, which callers must handle.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

interface EmergencyResponseRemoteStore {

    @Throws(RemoteDataStoreAccessException::class)
    suspend fun getEmergencyResponseAlarms(): List<Alarm.EmergencyResponse>

    /**
     * Returns the alarm the server created for this location, owner and type.
     */
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun activateEmergencyResponse(
        locationId: String,
        ownerId: String,
        type: EmergencyResponseType,
        userId: String
    ): Alarm.EmergencyResponse

    /**
     * Returns the alarm as the server reports it after deactivation.
     */
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun deactivateEmergencyResponse(alarm: Alarm.EmergencyResponse): Alarm.EmergencyResponse
}
