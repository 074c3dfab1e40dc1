package com.lansalor.externalservices.geo.processor

import android.content.Context
import com.lansalor.externalservices.Provider
import com.lansalor.externalservices.geo.location.LocationMode
import kotlin.reflect.KClass

/**
 * Represents interface of provider of [GeoLocationProcessor].
 */
interface GeoLocationProcessorServiceProvider : Provider {
    /**
     * Returns a [GeoLocationProcessor] implementation that should be instantiated.
     */
    val processorClass: KClass<out GeoLocationProcessor>

    /**
     * Returns implementation of [GeoLocationProcessor] to get location updates.
     * @param context Android context.
     * @param listener listener to get location updates.
     * @return Implementation instance of [GeoLocationProcessor].
     */
    fun provide(context: Context, listener: GeoLocationStatusChangedListener): GeoLocationProcessor

    /**
     * Returns true if the processor can be used under the given location mode and connectivity conditions.
     */
    fun isAvailable(
        locationMode: LocationMode,
        isPlayServicesAvailable: Boolean,
        isConnectedToInternet: Boolean
    ): Boolean
}
