/*
 * Merges several AllServicesProvider sources into one by concatenating each source's list for each
 * of the seven kinds, in source order. Every getter builds a fresh mutable list on each read and
 * asks every source again. Nothing is cached, and the sources' getters run on every access.
 */
package com.lansalor.generated.services

import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.geo.geocoder.GeocoderServiceProvider
import com.lansalor.externalservices.geo.location.client.LocationClient
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestServiceProvider
import com.lansalor.externalservices.geo.map.MapWidget
import com.lansalor.externalservices.geo.places.PlacesFetcherProvider
import com.lansalor.externalservices.geo.processor.GeoLocationProcessorServiceProvider
import com.lansalor.externalservices.push.PushService
import com.lansalor.generated.services.providers.Externalservices_ServicesProviders
import com.lansalor.generated.services.providers.Googleservices_ServicesProviders

class CombinedServicesProvider : AllServicesProvider {
    /**
     * The result follows the order of allProviders, and duplicates are kept. Here it is
     * ProximityGeoLocationProcessorProvider followed by GoogleGeoLocationProcessorServiceProvider.
     */
    override val geoLocationProcessorProviders: List<GeoLocationProcessorServiceProvider>
        get() {
            val result = mutableListOf<GeoLocationProcessorServiceProvider>()
            allProviders.forEach { provider -> result.addAll(provider.geoLocationProcessorProviders) }
            return result
        }
    override val geocoderProviders: List<GeocoderServiceProvider>
        get() {
            val result = mutableListOf<GeocoderServiceProvider>()
            allProviders.forEach { provider -> result.addAll(provider.geocoderProviders) }
            return result
        }
    /**
     * The merged list is NativeLocationClientProvider followed by GoogleLocationClientProvider,
     * because the external-services source comes first.
     */
    override val locationClientProviders: List<ContextBasedServiceProvider<LocationClient>>
        get() {
            val result = mutableListOf<ContextBasedServiceProvider<LocationClient>>()
            allProviders.forEach { provider -> result.addAll(provider.locationClientProviders) }
            return result
        }
    /**
     * Both sources return empty lists for this kind, so the merged list is empty.
     */
    override val locationSettingRequestProviders: List<LocationSettingRequestServiceProvider>
        get() {
            val result = mutableListOf<LocationSettingRequestServiceProvider>()
            allProviders.forEach { provider -> result.addAll(provider.locationSettingRequestProviders) }
            return result
        }
    override val mapWidgetProviders: List<ContextBasedServiceProvider<MapWidget>>
        get() {
            val result = mutableListOf<ContextBasedServiceProvider<MapWidget>>()
            allProviders.forEach { provider -> result.addAll(provider.mapWidgetProviders) }
            return result
        }
    override val placesProviders: List<PlacesFetcherProvider>
        get() {
            val result = mutableListOf<PlacesFetcherProvider>()
            allProviders.forEach { provider -> result.addAll(provider.placesProviders) }
            return result
        }
    /**
     * Only the Google source contributes push providers, so this returns a one-element list
     * containing FirebasePushServiceProvider.
     */
    override val pushServiceProviders: List<ContextBasedServiceProvider<PushService>>
        get() {
            val result = mutableListOf<ContextBasedServiceProvider<PushService>>()
            allProviders.forEach { provider -> result.addAll(provider.pushServiceProviders) }
            return result
        }

    /**
     * Although it is declared after the getters, this list is initialized in the constructor,
     * before any outside caller can reach a getter. Adding a source here is enough to include its
     * providers in all seven merged lists.
     */
    private val allProviders: List<AllServicesProvider> = listOf(
        Externalservices_ServicesProviders(),
        Googleservices_ServicesProviders()
    )
}
