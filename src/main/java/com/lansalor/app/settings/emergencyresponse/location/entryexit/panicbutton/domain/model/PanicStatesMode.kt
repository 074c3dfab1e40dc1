package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model

import kotlin.time.Duration

/**
 * The panic button settings of one trigger type, as the screen shows and saves them.
 */
data class PanicStatesMode(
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
