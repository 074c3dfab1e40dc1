/*
 * Implements IsEmergencyLocationModificationAllowedInteractor by returning
 * FeaturesAccessUtils.isLocationModificationAllowed() unchanged, which puts that static call
 * behind an injectable, invokable object.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor

class IsEmergencyLocationModificationAllowedInteractorImpl : IsEmergencyLocationModificationAllowedInteractor {
    override operator fun invoke(): Boolean = FeaturesAccessUtils.isLocationModificationAllowed()
}
