/*
 * Allows video verification for a location exactly when IsProfessionalMonitoringEnabledInteractor
 * reports monitoring enabled, always passing a non-null ID.
 */
package com.lansalor.app.settings.emergencyresponse.location.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor

class IsVideoVerificationAllowedInteractorImpl(
    private val deviceUtils: DeviceUtils,
) : IsVideoVerificationAllowedInteractor {

    override fun invoke(locationId: String): Boolean {
        return IsProfessionalMonitoringEnabledInteractor(locationId, deviceUtils).invoke()
    }
}
