package com.lansalor.app.settings.locations.details

import com.lansalor.base.clean.domain.Interactor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository

/**
 * [Interactor] that tells whether a location has emergency response access.
 * It currently always returns true.
 */
internal class HasEmergencyResponseAccessInteractor(
    private val repository: EmergencyLocationsRepository,
    private val locationId: String
) : Interactor<Boolean> {
    /**
     * Ignores both the repository and the location id, so every location reports access.
     */
    override fun execute(): Boolean {
        return true
    }
}
