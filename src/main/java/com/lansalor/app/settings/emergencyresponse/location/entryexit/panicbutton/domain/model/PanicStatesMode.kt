package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model

import kotlin.time.Duration

/**
 * With the constructor private, code outside this class cannot create instances directly.
 */
data class PanicStatesMode private constructor(
    val monitoringState: ProfessionalMonitoringState,
    val isSirensEnabled: Boolean,
    val panicDuration: Duration
) {

    /**
     * NotAvailable is saved as professional monitoring disabled.
     */
    sealed class ProfessionalMonitoringState {

        object NotAvailable : ProfessionalMonitoringState()

        data class Available(val enabled: Boolean) : ProfessionalMonitoringState()
    }
}
