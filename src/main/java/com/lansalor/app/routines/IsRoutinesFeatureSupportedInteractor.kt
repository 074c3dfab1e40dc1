/*
 * Reports the routines feature as supported only when both constructor flags are true.
 */
package com.lansalor.app.routines

class IsRoutinesFeatureSupportedInteractor(private val isUserLocationsSupported: Boolean, private val isRoutinesFeatureEnabled: Boolean) {

    fun invoke(): Boolean {
        return isUserLocationsSupported && isRoutinesFeatureEnabled
    }

}
