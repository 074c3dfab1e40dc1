/*
 * Specializes ContextBasedServiceFactory for MapWidget, drawing providers from
 * AllServicesProvider's mapWidgetProviders, with no behaviour of its own.
 */
package com.lansalor.servicesfactories.geo.map

import com.lansalor.externalservices.geo.map.MapWidget
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.servicesfactories.ContextBasedServiceFactory

class MapWidgetFactory : ContextBasedServiceFactory<MapWidget>(
    AllServicesProvider::mapWidgetProviders
)
