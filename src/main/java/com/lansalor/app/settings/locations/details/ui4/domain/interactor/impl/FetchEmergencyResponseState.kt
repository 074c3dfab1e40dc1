/*
 * Fetches the emergency response state for one user at one location from the interactor's
 * repository.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState

/**
 * Both ids are passed on unchanged, with the user id first.
 */
internal suspend fun GetUserLocationSettingsInteractorImpl.fetchEmergencyResponseState(
    userId: String,
    locationId: String
): EmergencyResponseState = emergencyResponseStateRepository.execute(userId, locationId)
