/*
 * Declares a callable that answers whether geofencing may be configured.
 */
package com.lansalor.routines.domain.common

interface IsGeofencingConfigurationAllowedInteractor {
    operator fun invoke(): Boolean
}
