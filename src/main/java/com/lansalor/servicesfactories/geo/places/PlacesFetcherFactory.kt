/*
 * Builds the ServiceFactory for PlacesFetcher by passing it a reference to AllServicesProvider's
 * placesProviders and a lambda that creates a fetcher from a provider.
 */
package com.lansalor.servicesfactories.geo.places

import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder
import com.lansalor.externalservices.geo.places.PlacesFetcher
import com.lansalor.externalservices.geo.places.PlacesFetcherProvider
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.servicesfactories.ServiceFactory
import javax.inject.Inject

class PlacesFetcherFactory @Inject constructor() :
    ServiceFactory<PlacesFetcherProvider, PlacesFetcher>(
        providersList = AllServicesProvider::placesProviders,
        provide = { provider, _ ->
            // The fetcher is built from the shared holder's configuration rather than the passed one
            val externalServicesConfiguration = ExternalServicesConfigurationHolder.configuration
            provider.provide(externalServicesConfiguration.context, externalServicesConfiguration.accountLanguage)
        }
    )
