/*
 * Builds the panic settings state for one location and trigger type. execute collects the
 * emergency settings from the location's panic repository, the location's global feature list and
 * the user's emergency response state, and packs them into a private wrapper. It then takes either
 * the automation or the manual settings block to make a PanicStatesMode. Professional monitoring
 * counts as available only when EMERGENCY_RESPONSE is present, the state is AVAILABLE, and E911 is
 * absent. provideGetPanicStateModeInteractor wires in the concrete repositories.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider.PanicRepositoryProvider
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider.providePanicRepositoryProvider
import com.lansalor.app.settings.locations.details.ui4.domain.repository.EmergencyResponseStateRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.GlobalFeaturesRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.EmergencyResponseStateRepositoryImpl
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.SmartModelGlobalFeaturesRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicSettings
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetPanicStateModeInteractor(
    private val panicRepositoryProvider: PanicRepositoryProvider,
    private val globalFeaturesRepository: GlobalFeaturesRepository,
    private val emergencyResponseStateRepository: EmergencyResponseStateRepository
) {

    suspend fun execute(input: PanicStateModeInput): PanicStatesMode {
        // The three lookups run one after another in the scope's context.
        val panicStateWrapper = coroutineScope {
            val type = input.type
            // withContext with the current coroutineContext keeps the same dispatcher and only
            // wraps the call, so an exception from any of the three lookups leaves coroutineScope
            // and execute unhandled.
            val emergencySettings = withContext(coroutineContext) {
                // A new settings interactor is built on each call, around the repository that the
                // provider returns for this location.
                GetEmergencySettingsInteractor(
                    panicRepositoryProvider.get(input.locationIdentifier)
                ).invoke()
            }
            val globalFeatures = withContext(coroutineContext) {
                globalFeaturesRepository.getGlobalFeatures(input.locationIdentifier)
            }
            val emergencyResponseState = withContext(coroutineContext) {
                emergencyResponseStateRepository
                    .execute(userIdentifier = input.userId, locationIdentifier = input.locationIdentifier)
            }
            // Gathers the results so the mapping below runs as plain code outside the coroutine
            // block.
            PanicStateWrapperData(
                type = type,
                emergencySettings = emergencySettings,
                globalFeatures = globalFeatures,
                emergencyResponseState = emergencyResponseState
            )
        }
        return toPanicStatesMode(panicStateWrapper)
    }

    private fun toPanicStatesMode(wrapper: PanicStateWrapperData): PanicStatesMode {
        return with(wrapper) {
            // The when is used as a value, so it must cover every enum entry; a new trigger type
            // needs its own branch here.
            when (type) {
                // Both branches use the same features and response state, and only the settings
                // block differs; durationSeconds is read as seconds, so 30 becomes a 30-second
                // Duration.
                PanicStateTriggerType.AUTOMATION -> PanicStatesMode(
                    monitoringState = createMonitoringState(
                        panicSettings = emergencySettings.automationPanicSettings,
                        globalFeatures = globalFeatures,
                        emergencyResponseState = emergencyResponseState
                    ),
                    isSirensEnabled = emergencySettings.automationPanicSettings.isSirensEnabled,
                    panicDuration = emergencySettings.automationPanicSettings.durationSeconds.toDuration(DurationUnit.SECONDS)
                )

                PanicStateTriggerType.MANUAL -> PanicStatesMode(
                    monitoringState = createMonitoringState(
                        panicSettings = emergencySettings.manualPanicSettings,
                        globalFeatures = globalFeatures,
                        emergencyResponseState = emergencyResponseState
                    ),
                    isSirensEnabled = emergencySettings.manualPanicSettings.isSirensEnabled,
                    panicDuration = emergencySettings.manualPanicSettings.durationSeconds.toDuration(DurationUnit.SECONDS)
                )
            }
        }
    }

    private fun createMonitoringState(
        panicSettings: PanicSettings,
        globalFeatures: List<LocationBasedFeature>,
        emergencyResponseState: EmergencyResponseState
    ) : PanicStatesMode.ProfessionalMonitoringState {
        val isProfessionalMonitoringHnAvailable = globalFeatures.contains(LocationBasedFeature.E911)
        // Both the feature and the AVAILABLE state are needed; EMERGENCY_RESPONSE alone with any
        // other state gives NotAvailable.
        val isProfessionalMonitoringAvailable = globalFeatures.contains(LocationBasedFeature.EMERGENCY_RESPONSE) && emergencyResponseState == EmergencyResponseState.AVAILABLE
        // The presence of E911 always wins: for example, features [EMERGENCY_RESPONSE, E911] with
        // AVAILABLE give NotAvailable, while [EMERGENCY_RESPONSE] with AVAILABLE gives Available
        // with the stored flag.
        return if (!isProfessionalMonitoringHnAvailable && isProfessionalMonitoringAvailable) {
            PanicStatesMode.ProfessionalMonitoringState.Available(panicSettings.isProfessionalMonitoringEnabled)
        } else {
            // NotAvailable holds no flag, so the stored isProfessionalMonitoringEnabled is not
            // passed on in this case.
            PanicStatesMode.ProfessionalMonitoringState.NotAvailable
        }
    }

    /**
     * Private holder that joins the four inputs so toPanicStatesMode can take them as a single
     * value.
     */
    private data class PanicStateWrapperData(
        val type: PanicStateTriggerType,
        val emergencySettings: EmergencySettings,
        val globalFeatures: List<LocationBasedFeature>,
        val emergencyResponseState: EmergencyResponseState
    )
}

/**
 * Builds a new interactor on each call, with new global-feature and response-state repository
 * objects.
 */
fun provideGetPanicStateModeInteractor() = GetPanicStateModeInteractor(
    providePanicRepositoryProvider(),
    SmartModelGlobalFeaturesRepository(VuezoneModel.getArloSmart()),
    EmergencyResponseStateRepositoryImpl(provideEmergencyLocationsRepository(), provideOffersRepository()),
)
