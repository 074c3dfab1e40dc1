/*
 * Picks a geolocation processor provider from the generated provider registry, either by
 * availability under a location mode and connectivity flags, or by matching an existing
 * processor's exact runtime class.
 */
package com.lansalor.servicesfactories.geo.processor

import com.lansalor.externalservices.geo.location.LocationMode
import com.lansalor.externalservices.geo.processor.GeoLocationProcessor
import com.lansalor.externalservices.geo.processor.GeoLocationProcessorServiceProvider
import com.lansalor.generated.services.CombinedServicesProvider

class GeoLocationProcessorFactory {

    /**
     * The highest priority wins, and ties keep registry order because the sort is stable; returns
     * null when no provider is available.
     */
    fun bestProvider(locationMode: LocationMode, isPlayServicesAvailable: Boolean, isConnectedToInternet: Boolean): GeoLocationProcessorServiceProvider? {
        return CombinedServicesProvider()
            .geoLocationProcessorProviders
            .sortedByDescending { it.getPriority() }
            .firstOrNull { it.isAvailable(locationMode, isPlayServicesAvailable, isConnectedToInternet) }
    }

    /**
     * Returns null for a null processor or when no provider's processorClass equals its class.
     */
    fun providerFrom(processor: GeoLocationProcessor?): GeoLocationProcessorServiceProvider? {
        if (processor == null) {
            return null
        }
        return CombinedServicesProvider()
            .geoLocationProcessorProviders
            .firstOrNull { it.processorClass == processor::class }
    }

}
