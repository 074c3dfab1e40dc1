package com.lansalor.routines.data.info

import com.lansalor.routines.domain.info.AutomationInfo
import com.lansalor.routines.domain.info.AutomationsInfoRepository
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency
import com.lansalor.routines.domain.panic.SilentEmergencyType

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Keeps info only in memory and refresh does nothing, so getInfo returns whatever setInfo last
 * stored, starting from the Pacific time zone default below with no geofences.
 */
class StubAutomationsInfoRepositoryImpl :
    AutomationsInfoRepository {

    private companion object {
        /**
         * Gap in milliseconds between the panic state emissions.
         */
        const val DATA_CHANGES_TIMEOUT = 1500L
    }

    private var automationInfo: AutomationInfo = AutomationInfo(
        timezone = "PST8PDT,M3.2.0,M11.1.0",
        olsonTimezone = "US/Pacific",
        overridingSettings = emptyMap()
    )

    override suspend fun getInfo(): AutomationInfo = automationInfo

    override suspend fun refresh() {
        // empty
    }

    override suspend fun setInfo(info: AutomationInfo) {
        this.automationInfo = info
    }

    override fun getPanicState(): Flow<PanicState> {
        // Emits a short sequence of panic state updates, spaced by DATA_CHANGES_TIMEOUT
        val baseState = PanicState(
            expirationTime = System.currentTimeMillis() + 3000,
            silentEmergency = SilentEmergency.Active(SilentEmergencyType.Fire),
            audibleEmergency = AudibleEmergency.Inactive,
            emergencyResponsePending = false,
            trigger = PanicTrigger.Manual,
            alertId = null,
            activatePanicSettings = null,
        )

        // The flow is cold, so each collector gets its own three emissions about 3000 ms apart in
        // total. All three share the expirationTime computed when getPanicState was called, not when
        // collection starts.
        return flow {
            emit(baseState)
            delay(DATA_CHANGES_TIMEOUT)
            emit(baseState.copy(emergencyResponsePending = true))
            delay(DATA_CHANGES_TIMEOUT)
            emit(baseState.copy(silentEmergency = SilentEmergency.Inactive))
        }
    }
}
