/*
 * Picks a geocoder from the geocoder providers using ServiceFactory's priority and suitability
 * selection.
 */
package com.lansalor.servicesfactories.geo.geocoder

import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder
import com.lansalor.externalservices.geo.geocoder.Geocoder
import com.lansalor.externalservices.geo.geocoder.GeocoderServiceProvider
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.servicesfactories.ServiceFactory

/**
 * The lambda ignores the configuration it is given and takes context and account language from the
 * holder's current configuration.
 */
internal class GeocoderFactory : ServiceFactory<GeocoderServiceProvider, Geocoder>(
    AllServicesProvider::geocoderProviders,
    { provider, _ -> ExternalServicesConfigurationHolder.configuration.run { provider.provide(context, accountLanguage) } }
)
