/*
 * Panic action availability is either the whole-feature Unavailable object or Available, which
 * carries a state for each of sirens, lights and professional monitoring, plus an eligibility
 * flag.
 */
package com.lansalor.routines.domain.rules

sealed class PanicActionAvailability {
    data class Available(
        val sirensState: PanicActionState,
        val lightsState: PanicActionState,
        val professionalMonitoringState: PanicActionState,
        val isProfessionalMonitoringEligible: Boolean,
    ) : PanicActionAvailability() {
        /**
         * Per-action state, separate from the whole-feature Unavailable object.
         */
        enum class PanicActionState {
            Unavailable,
            Disabled,
            Available,
        }
    }

    object Unavailable : PanicActionAvailability()
}
