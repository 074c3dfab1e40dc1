/*
 * Specializes ContextBasedServiceFactory for LocationClient, drawing providers from
 * AllServicesProvider's locationClientProviders, and adds no behaviour of its own.
 */
package com.lansalor.servicesfactories.geo.location

import com.lansalor.externalservices.geo.location.client.LocationClient
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.servicesfactories.ContextBasedServiceFactory

class LocationClientFactory : ContextBasedServiceFactory<LocationClient>(
    AllServicesProvider::locationClientProviders
)
