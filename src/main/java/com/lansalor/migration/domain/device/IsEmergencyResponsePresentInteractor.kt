package com.lansalor.migration.domain.device

/**
 * Synchronous check of the current devices; unlike the state query, it never suspends.
 */
interface IsEmergencyResponsePresentInteractor {

    /**
     * Checks whether user have currently any device that supports Emergency Response (Sense) service.
     */
    operator fun invoke(): Boolean
}
