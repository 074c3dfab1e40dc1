package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.rules.PanicActionAvailability
import com.lansalor.routines.domain.rules.PanicActionAvailability.Available.PanicActionState

class GetPanicActionAvailabilityInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val hasEmergencyResponsePlanInteractor: Boolean,
    private val hasEmergencyResponseOfferInteractor: Boolean,
    private val panicRepository: PanicRepository
) {

    /**
     * Unavailable when the device has no panic action. Otherwise lights are Available when the
     * automation emergency settings enable some device for them and sirens when they enable
     * sirens, and Disabled when not;
     * professional monitoring needs the emergency response plan (Unavailable without it) and is
     * Available when the automation settings enable it. The user is eligible for professional
     * monitoring when the plan or its offer is there.
     */
    suspend operator fun invoke(): PanicActionAvailability {
        val hasPanicAction = deviceCapabilitiesProvider.getDeviceActions(deviceId)
            .any { it is ActivatePanicAction }
        if (!hasPanicAction) {
            return PanicActionAvailability.Unavailable
        }
        val emergencySettings = panicRepository.getEmergencySettingsFromCache()
        val panicSettings = emergencySettings.automationPanicSettings
        return PanicActionAvailability.Available(
            sirensState = if (panicSettings.isSirensEnabled) {
                PanicActionState.Available
            } else {
                PanicActionState.Disabled
            },
            lightsState = if (panicSettings.enabledLightDevices.isNotEmpty()) {
                PanicActionState.Available
            } else {
                PanicActionState.Disabled
            },
            professionalMonitoringState = when {
                !hasEmergencyResponsePlanInteractor -> PanicActionState.Unavailable
                panicSettings.isProfessionalMonitoringEnabled -> PanicActionState.Available
                else -> PanicActionState.Disabled
            },
            isProfessionalMonitoringEligible = hasEmergencyResponsePlanInteractor || hasEmergencyResponseOfferInteractor
        )
    }
}
