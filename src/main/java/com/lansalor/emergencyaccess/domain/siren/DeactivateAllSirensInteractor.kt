/*
 * Deactivates sirens by reading the panic state once and treating it as active only when its
 * audible emergency is Active and not yet expired. In that case, siren ids enabled in the
 * emergency settings are removed from the given list. It then starts the audible-emergency
 * deactivation (when panic is active) and the legacy all-siren deactivation (when any id remains)
 * concurrently in a supervisor scope and waits for both.
 */
package com.lansalor.emergencyaccess.domain.siren

import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.supervisorScope

class DeactivateAllSirensInteractor(
    private val getPanicStateInteractor: GetPanicStateInteractor,
    private val getEmergencySettingsInteractor: GetEmergencySettingsInteractor,
    private val deactivateAudibleEmergencyInteractor: DeactivateAudibleEmergencyInteractor,
    private val legacyDeactivateAllSirensInteractor: LegacyDeactivateAllSirensInteractor,
) {
    suspend operator fun invoke(activeSirens: List<String>) {
        // first() takes only the current panic state and then stops collecting.
        val state = getPanicStateInteractor().first()
        val isPanicStateActive = state.audibleEmergency is AudibleEmergency.Active &&
                state.expirationTime > System.currentTimeMillis()

        // Sirens enabled in the emergency settings are left to the audible emergency deactivation
        val filteredSirenDevices = if (isPanicStateActive) {
            val settings = getEmergencySettingsInteractor()
            activeSirens.filter {
                !settings.sirensSettings.enabledSirenDevices.contains(DeviceId(it))
            }
        } else {
            activeSirens
        }

        supervisorScope {
            val awaitList = mutableListOf<Deferred<Any?>>()
            if (isPanicStateActive) {
                awaitList.add(async { deactivateAudibleEmergencyInteractor() })
            }
            if (filteredSirenDevices.isNotEmpty()) {
                // The legacy call takes no ids, so the filtered list only decides whether it runs:
                // active [a, b] with a enabled leaves [b], and the call still runs.
                awaitList.add(async { legacyDeactivateAllSirensInteractor() })
            }

            awaitList.awaitAll()
        }
    }
}
