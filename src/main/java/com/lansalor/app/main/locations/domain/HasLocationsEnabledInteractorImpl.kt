/*
 * Adapts the HasLocationsEnabledInteractor interface by passing each invocation straight to
 * UserLocationsStateUtils.isLocationsEnabled, with no caching.
 */
package com.lansalor.app.main.locations.domain

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor

class HasLocationsEnabledInteractorImpl : HasLocationsEnabledInteractor {
    override operator fun invoke(): Boolean {
        return UserLocationsStateUtils.isLocationsEnabled()
    }
}
