/*
 * Supplies a Google-backed provider for six of the seven service kinds: geo-location processing,
 * geocoding, location client, map widget, places, and push through Firebase. Location-setting
 * requests get an empty list. Each getter wraps a new instance in listOf on every read, so two
 * reads never return the same provider objects.
 */
package com.lansalor.generated.services.providers

import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.geo.geocoder.GeocoderServiceProvider
import com.lansalor.externalservices.geo.location.client.LocationClient
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestServiceProvider
import com.lansalor.externalservices.geo.map.MapWidget
import com.lansalor.externalservices.geo.places.PlacesFetcherProvider
import com.lansalor.externalservices.geo.processor.GeoLocationProcessorServiceProvider
import com.lansalor.externalservices.push.PushService
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.googleservices.geo.geocoder.GoogleGeocoderProvider
import com.lansalor.googleservices.geo.location.client.GoogleLocationClientProvider
import com.lansalor.googleservices.geo.map.GoogleMapWidgetProvider
import com.lansalor.googleservices.geo.places.GooglePlacesFetcherProvider
import com.lansalor.googleservices.geo.processor.GoogleGeoLocationProcessorServiceProvider
import com.lansalor.googleservices.push.FirebasePushServiceProvider

class Googleservices_ServicesProviders : AllServicesProvider {
    /**
     * This processor comes second in the merged processor list, after the proximity processor from
     * the external-services source.
     */
    override val geoLocationProcessorProviders: List<GeoLocationProcessorServiceProvider>
        get() = listOf(
            GoogleGeoLocationProcessorServiceProvider()
        )
    override val geocoderProviders: List<GeocoderServiceProvider>
        get() = listOf(
            GoogleGeocoderProvider()
        )
    override val locationClientProviders: List<ContextBasedServiceProvider<LocationClient>>
        get() = listOf(
            GoogleLocationClientProvider()
        )
    /**
     * This source gives no location-setting provider, and the external-services source gives none
     * either, so the merged list for this kind is empty.
     */
    override val locationSettingRequestProviders: List<LocationSettingRequestServiceProvider>
        get() = listOf()
    /**
     * This is the only map widget provider across both sources, so the merged map widget list has
     * exactly this one element.
     */
    override val mapWidgetProviders: List<ContextBasedServiceProvider<MapWidget>>
        get() = listOf(
            GoogleMapWidgetProvider()
        )
    override val placesProviders: List<PlacesFetcherProvider>
        get() = listOf(
            GooglePlacesFetcherProvider()
        )
    /**
     * Push is backed by Firebase here. As the sole push source, it is all that the combined
     * provider returns for push.
     */
    override val pushServiceProviders: List<ContextBasedServiceProvider<PushService>>
        get() = listOf(
            FirebasePushServiceProvider()
        )

}
