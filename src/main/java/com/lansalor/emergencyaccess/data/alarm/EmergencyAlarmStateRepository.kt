/*
 * Contract for reading and changing emergency alarm state: a Flow of state, a one-shot refresh
 * from the remote store, and a synchronous last-known snapshot. Methods that reach the remote
 * store declare RemoteDataStoreAccessException, while the cache-only update and delete methods
 * declare none. Activating or deactivating an emergency response may return null.
 */
package com.lansalor.emergencyaccess.data.alarm

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.ChangeSirenStateResult

import kotlinx.coroutines.flow.Flow

interface EmergencyAlarmStateRepository {

    val state: Flow<EmergencyAlarmState>

    /**
     * Throws only informs Java callers; Kotlin callers must catch RemoteDataStoreAccessException
     * themselves.
     */
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun refresh(): EmergencyAlarmState

    /**
     * A non-suspending read of the state; empty until the caches have emitted.
     */
    val lastKnownState: EmergencyAlarmState

    /**
     * The nullable result means callers must handle an absent alarm.
     */
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun activateEmergencyResponse(
        locationId: String,
        ownerId: String,
        type: EmergencyResponseType,
        userId: String,
    ): Alarm.EmergencyResponse?

    @Throws(RemoteDataStoreAccessException::class)
    suspend fun deactivateEmergencyResponse(alarm: Alarm.EmergencyResponse): Alarm.EmergencyResponse?

    suspend fun updateEmergencyResponseInCache(alarm: Alarm.EmergencyResponse)

    suspend fun deleteDeactivatedEmergencyResponse(alarm: Alarm.EmergencyResponse)

    /**
     * Sirens are updated in the cache by unique id and state, while responses are passed as whole
     * alarms.
     */
    suspend fun updateSirenInCache(sirenUniqueId: String, state: AlarmState)

    suspend fun deleteDeactivatedSiren(alarm: Alarm.Siren)

    /**
     * Try to activate the sirens by their _sirenUniqueIds_.
     */
    suspend fun activateSirens(sirenUniqueIds: List<String>): ChangeSirenStateResult

    /**
     * Try to deactivate all sirens.
     */
    suspend fun deactivateAllSirens(): ChangeSirenStateResult
}
