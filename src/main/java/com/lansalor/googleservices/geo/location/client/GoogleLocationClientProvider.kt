package com.lansalor.googleservices.geo.location.client

import android.content.Context
import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.geo.location.client.LocationClient
import com.lansalor.googleservices.GoogleServiceProvider

/**
 * Provider responsible for providing Google location client instance (`GoogleLocationClient`).
 *
 * The service will only be provided if `Google Play Services` is available on current device.
 */
class GoogleLocationClientProvider : GoogleServiceProvider(), ContextBasedServiceProvider<LocationClient> {
    /**
     * Each call creates a new GoogleLocationClient. Play Services availability is checked only by
     * the inherited isSuitableFor, not here.
     */
    override fun provide(context: Context) = GoogleLocationClient(context)
}
