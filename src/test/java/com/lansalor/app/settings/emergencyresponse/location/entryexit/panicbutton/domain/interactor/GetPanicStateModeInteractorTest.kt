/*
 * Runs the panic state mode interactor against three in-memory fakes and checks the panic settings
 * and monitoring offer that it derives from the trigger type, the location's global features and
 * the emergency response state. The fixed EmergencySettings give manual and automation triggers
 * different values, so each expected mode shows which branch was read. Every fake ignores the user
 * and location ids it is given, so only the three arguments of mode change the outcome.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode.ProfessionalMonitoringState
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider.PanicRepositoryProvider
import com.lansalor.app.settings.locations.details.ui4.domain.repository.EmergencyResponseStateRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.GlobalFeaturesRepository
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicSettings
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.SirensSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.time.Duration.Companion.seconds

class GetPanicStateModeInteractorTest {

    /**
     * Manual and automation values differ in every field that the mode reports: sirens true or
     * false, monitoring true or false, 60 or 30 seconds. The sirens duration is also 60, so only
     * the automation case, which expects 30, shows that the duration comes from the trigger's
     * PanicSettings and not from sirensSettings.
     */
    private val settings = EmergencySettings(
        manualPanicSettings = PanicSettings(isSirensEnabled = true, enabledLightDevices = emptySet(), isProfessionalMonitoringEnabled = true, durationSeconds = 60),
        automationPanicSettings = PanicSettings(isSirensEnabled = false, enabledLightDevices = emptySet(), isProfessionalMonitoringEnabled = false, durationSeconds = 30),
        sirensSettings = SirensSettings(durationSeconds = 60, enabledSirenDevices = emptySet())
    )

    /**
     * The fresh read and the cached read return the same settings object, so the tests pass
     * whichever of the two the interactor calls. The panic state flow is empty and the writes do
     * nothing.
     */
    private val panicRepository = object : PanicRepository {
        override fun getPanicState(): Flow<PanicState> = emptyFlow()
        override suspend fun updatePanicState(panicState: PanicState) = Unit
        override suspend fun getEmergencySettings() = settings
        override suspend fun getEmergencySettingsFromCache() = settings
        override suspend fun updateEmergencySettings(emergencySettings: EmergencySettings) = emergencySettings
        override suspend fun refresh() = Unit
    }

    /**
     * Builds a new interactor for each call and runs execute inside runBlocking, so every
     * assertion sees a finished result.
     */
    private fun mode(type: PanicStateTriggerType, features: List<LocationBasedFeature>, state: EmergencyResponseState): PanicStatesMode =
        runBlocking {
            GetPanicStateModeInteractor(
                object : PanicRepositoryProvider {
                    override fun get(locationIdentifier: String) = panicRepository
                },
                object : GlobalFeaturesRepository {
                    override suspend fun getGlobalFeatures(locationIdentifier: String) = features
                },
                object : EmergencyResponseStateRepository {
                    override suspend fun execute(userIdentifier: String, locationIdentifier: String) = state
                }
            ).execute(PanicStateModeInput(userId = "user-1", locationIdentifier = "loc-1", type = type))
        }

    /**
     * A manual trigger, the emergency response feature and state AVAILABLE give Available with the
     * manual monitoring flag true, sirens on and 60 seconds.
     */
    @Test
    fun manualPanicOfAMonitoredLocationOffersProfessionalMonitoring() {
        assertEquals(
            PanicStatesMode(ProfessionalMonitoringState.Available(true), isSirensEnabled = true, panicDuration = 60.seconds),
            mode(PanicStateTriggerType.MANUAL, listOf(LocationBasedFeature.EMERGENCY_RESPONSE), EmergencyResponseState.AVAILABLE)
        )
    }

    @Test
    fun monitoringIsOfferedOnlyWithEmergencyResponseReadyAndNoE911() {
        val er = LocationBasedFeature.EMERGENCY_RESPONSE
        // The same conditions hold with an automation trigger, so the mode is still Available, but
        // with false, sirens off and 30 seconds from the automation settings. Available's flag
        // therefore follows the trigger's own monitoring setting.
        assertEquals(
            PanicStatesMode(ProfessionalMonitoringState.Available(false), isSirensEnabled = false, panicDuration = 30.seconds),
            mode(PanicStateTriggerType.AUTOMATION, listOf(er), EmergencyResponseState.AVAILABLE)
        )
        // Each case below breaks one condition and keeps the others: an added E911 feature, a
        // state other than AVAILABLE, or no emergency response feature. Any one of them gives
        // NotAvailable.
        assertEquals(ProfessionalMonitoringState.NotAvailable,
            mode(PanicStateTriggerType.MANUAL, listOf(er, LocationBasedFeature.E911), EmergencyResponseState.AVAILABLE).monitoringState)
        assertEquals(ProfessionalMonitoringState.NotAvailable,
            mode(PanicStateTriggerType.MANUAL, listOf(er), EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED).monitoringState)
        assertEquals(ProfessionalMonitoringState.NotAvailable,
            mode(PanicStateTriggerType.MANUAL, emptyList(), EmergencyResponseState.AVAILABLE).monitoringState)
    }
}
