/*
 * Supplies ProximityGeoLocationProcessor instances and reports them usable whenever location is
 * not disabled, whatever the Play Services or internet state.
 */
package com.lansalor.externalservices.geo.processor

import android.content.Context
import com.lansalor.externalservices.configuration.Configuration
import com.lansalor.externalservices.geo.location.LocationMode
import kotlin.reflect.KClass

/**
 * Represents provider of [ProximityGeoLocationProcessor] implementation.
 */
class ProximityGeoLocationProcessorProvider : GeoLocationProcessorServiceProvider {
    override val processorClass: KClass<out GeoLocationProcessor> = ProximityGeoLocationProcessor::class

    override fun provide(
        context: Context,
        listener: GeoLocationStatusChangedListener
    ): ProximityGeoLocationProcessor {
        // A new processor is built on every call, bound to the given listener.
        return ProximityGeoLocationProcessor(context, listener)
    }

    override fun isAvailable(
        locationMode: LocationMode,
        isPlayServicesAvailable: Boolean,
        isConnectedToInternet: Boolean
    ): Boolean {
        // Play Services and internet flags are ignored; only the DISABLED mode rules this
        // processor out.
        return locationMode != LocationMode.DISABLED
    }

    /**
     * Every configuration is accepted without checks.
     */
    override fun isSuitableFor(configuration: Configuration): Boolean {
        return true
    }
}
