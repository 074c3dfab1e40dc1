package com.lansalor.googleservices

import com.lansalor.externalservices.Priority
import com.lansalor.externalservices.Provider
import com.lansalor.externalservices.configuration.Configuration
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Abstract class used for any Google service provider. This provider attempts to provide a service based on a
 * `Context` when the `GoogleApiAvailability` reports the services are available.
 */
abstract class GoogleServiceProvider : Provider {
    /**
     * Any result other than SUCCESS makes this provider unsuitable, including results the user
     * could resolve by updating or enabling Play Services.
     */
    override fun isSuitableFor(configuration: Configuration): Boolean = GoogleApiAvailability
        .getInstance()
        .isGooglePlayServicesAvailable(configuration.context) == ConnectionResult.SUCCESS

    override fun getPriority(): Priority = Priority.MEDIUM
}
