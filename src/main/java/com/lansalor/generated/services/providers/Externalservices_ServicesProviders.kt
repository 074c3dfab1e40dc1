/*
 * Supplies the providers built on the app's own externalservices package: a proximity-based
 * geo-location processor and a native location client. The other five kinds get empty lists. Each
 * getter uses get() rather than a stored value, so every read creates new provider instances.
 */
package com.lansalor.generated.services.providers

import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.geo.geocoder.GeocoderServiceProvider
import com.lansalor.externalservices.geo.location.client.LocationClient
import com.lansalor.externalservices.geo.location.client.NativeLocationClientProvider
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestServiceProvider
import com.lansalor.externalservices.geo.map.MapWidget
import com.lansalor.externalservices.geo.places.PlacesFetcherProvider
import com.lansalor.externalservices.geo.processor.GeoLocationProcessorServiceProvider
import com.lansalor.externalservices.geo.processor.ProximityGeoLocationProcessorProvider
import com.lansalor.externalservices.push.PushService
import com.lansalor.generated.services.AllServicesProvider

/**
 * This source is listed first in CombinedServicesProvider, so its entries come before the Google
 * ones in every merged list.
 */
class Externalservices_ServicesProviders : AllServicesProvider {
    override val geoLocationProcessorProviders: List<GeoLocationProcessorServiceProvider>
        get() = listOf(
            ProximityGeoLocationProcessorProvider()
        )
    /**
     * An empty list means this source adds nothing to the merged geocoder list. The four empty
     * getters below behave the same way for their kinds.
     */
    override val geocoderProviders: List<GeocoderServiceProvider>
        get() = listOf()
    /**
     * Because this source comes first in allProviders, the native client is placed ahead of the
     * Google location client in the merged list.
     */
    override val locationClientProviders: List<ContextBasedServiceProvider<LocationClient>>
        get() = listOf(
            NativeLocationClientProvider()
        )
    override val locationSettingRequestProviders: List<LocationSettingRequestServiceProvider>
        get() = listOf()
    override val mapWidgetProviders: List<ContextBasedServiceProvider<MapWidget>>
        get() = listOf()
    override val placesProviders: List<PlacesFetcherProvider>
        get() = listOf()
    override val pushServiceProviders: List<ContextBasedServiceProvider<PushService>>
        get() = listOf()

}
