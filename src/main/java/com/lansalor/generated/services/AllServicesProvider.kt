/*
 * Declares one list of service providers for each of seven kinds of external service: geo
 * processing, geocoding, location clients, location settings, maps, places and push. Several
 * implementations can be merged by concatenating their lists of the same kind.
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

interface AllServicesProvider {
    val geoLocationProcessorProviders: List<GeoLocationProcessorServiceProvider>
    val geocoderProviders: List<GeocoderServiceProvider>
    /**
     * The location client, map widget and push kinds use the generic ContextBasedServiceProvider
     * wrapper, while the other four kinds have their own provider types.
     */
    val locationClientProviders: List<ContextBasedServiceProvider<LocationClient>>
    val locationSettingRequestProviders: List<LocationSettingRequestServiceProvider>
    val mapWidgetProviders: List<ContextBasedServiceProvider<MapWidget>>
    val placesProviders: List<PlacesFetcherProvider>
    val pushServiceProviders: List<ContextBasedServiceProvider<PushService>>
}
