package com.lansalor.emergencyaccess.domain.emergencyresponse

import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState

/**
 * Returns the current emergency response state of the selected location.
 */
interface GetEmergencyResponseStateInteractor {

    suspend operator fun invoke(): EmergencyResponseState
}
