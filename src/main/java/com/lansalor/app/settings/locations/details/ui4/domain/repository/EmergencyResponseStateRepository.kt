/*
 * Contract for resolving the emergency response state of a given user at a given location.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository

import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState

interface EmergencyResponseStateRepository {
    suspend fun execute(userIdentifier: String, locationIdentifier: String): EmergencyResponseState
}
