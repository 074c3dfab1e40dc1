/*
 * Delegates the emergency-response check to the static FeaturesAccessUtils and holds no state of
 * its own.
 */
package com.lansalor.app.migration.domain.device

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.migration.domain.device.IsEmergencyResponsePresentInteractor

class IsEmergencyResponsePresentInteractorImpl : IsEmergencyResponsePresentInteractor {

    override operator fun invoke(): Boolean {
        return FeaturesAccessUtils.isEmergencyResponseAllowed()
    }
}
