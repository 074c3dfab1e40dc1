/*
 * Repository contract for panic state and emergency settings. Panic state is observed as a Flow,
 * and emergency settings can be read fresh or from cache, then updated.
 */
package com.lansalor.routines.domain.panic

import kotlinx.coroutines.flow.Flow

interface PanicRepository {

    fun getPanicState(): Flow<PanicState>

    suspend fun updatePanicState(panicState: PanicState)

    suspend fun getEmergencySettings(): EmergencySettings

    suspend fun getEmergencySettingsFromCache(): EmergencySettings

    suspend fun updateEmergencySettings(
        emergencySettings: EmergencySettings
    ): EmergencySettings

    suspend fun refresh()
}
