/*
 * Saves the panic button mode of one trigger type for one location. execute gets the location's
 * repository from the provider, reads the stored emergency settings, and replaces only the panic
 * settings of the input's trigger type with values from the new mode. The whole settings object,
 * with the other trigger type's settings carried over, is then written back. The input mode is
 * returned as given once the write completes.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicSettings
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.UpdateEmergencySettingsInteractor
import kotlin.time.DurationUnit

/**
 * The provider is called on every execute with the input's location identifier, so one instance
 * serves any location.
 */
class UpdatePanicStateModeInteractor(
    private val panicRepositoryProvider: (String) -> PanicRepository
) {

    /**
     * If the read or the write throws, the exception propagates and nothing is returned.
     */
    suspend fun execute(input: UpdatePanicStateModeInput): PanicStatesMode {
        val panicRepository = panicRepositoryProvider(input.locationIdentifier)
        val getEmergencySettings = GetEmergencySettingsInteractor(panicRepository)
        // The current settings are read on each call so that fields the input does not set keep
        // their stored values.
        val originalSettings = getEmergencySettings()
        val updatedSettings = toEmergencySettings(input, originalSettings)
        UpdateEmergencySettingsInteractor(panicRepository, updatedSettings).invoke()
        return input.newPanicStateMode
    }

    private fun toEmergencySettings(
        input: UpdatePanicStateModeInput,
        emergencySettings: EmergencySettings
    ): EmergencySettings {
        // Selects the slot to edit; the matching when below must write back into the same slot.
        val panicSettings: PanicSettings = when (input.type) {
            PanicStateTriggerType.AUTOMATION -> emergencySettings.automationPanicSettings
            PanicStateTriggerType.MANUAL -> emergencySettings.manualPanicSettings
        }

        // Professional monitoring counts as disabled when it is not available
        val updatedProfessionalMonitoringEnabledState =
            (input.newPanicStateMode.monitoringState as? PanicStatesMode.ProfessionalMonitoringState.Available)
                ?.enabled == true
        // Only these three fields change. For example, a panicDuration of 90 seconds is stored as
        // durationSeconds = 90.
        val updatedPanicSettings = panicSettings.copy(
            isSirensEnabled = input.newPanicStateMode.isSirensEnabled,
            isProfessionalMonitoringEnabled = updatedProfessionalMonitoringEnabledState,
            durationSeconds = input.newPanicStateMode.panicDuration.toInt(DurationUnit.SECONDS)
        )
        // Returns a copy with only the chosen trigger type's settings replaced.
        return when (input.type) {
            PanicStateTriggerType.AUTOMATION -> emergencySettings.copy(automationPanicSettings = updatedPanicSettings)
            PanicStateTriggerType.MANUAL -> emergencySettings.copy(manualPanicSettings = updatedPanicSettings)
        }
    }
}
