/*
 * Returns FeatureAvailability.isSensitiveLoggingEnabled() on each call; no value is cached in this
 * class.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.devices.interactor.IsSensitiveLoggingEnabledInteractor

class IsSensitiveLoggingEnabledInteractorImpl : IsSensitiveLoggingEnabledInteractor {
    override fun invoke(): Boolean {
        return FeatureAvailability.isSensitiveLoggingEnabled()
    }
}
