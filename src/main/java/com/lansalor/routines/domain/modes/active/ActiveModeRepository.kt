/*
 * Observes the active mode as a nullable Flow and sets it with exception devices; it also exposes
 * per-mode exception devices and the entry/exit delay state as Flows.
 */
package com.lansalor.routines.domain.modes.active

import com.lansalor.routines.domain.modes.ModeType

import kotlinx.coroutines.flow.Flow

interface ActiveModeRepository {

    fun getActiveMode(): Flow<ActiveModeState?>

    suspend fun setActiveMode(modeType: ModeType, exemptionDevices: List<ExceptionDevice>)

    suspend fun refresh()

    fun getExceptionDevices(): Flow<Map<ModeType, List<ExceptionDevice>>>

    fun getEntryExitDelayState(): Flow<EntryExitDelayState>

    suspend fun updateEntryExitDelayState(entryExitDelayState: EntryExitDelayState)
}
