/*
 * Use case returning MapWidgetFactory's hasServicesForConfiguration answer for the configuration
 * read from ExternalServicesConfigurationHolder on each invocation, not at construction.
 */
package com.lansalor.servicesfactories.geo.map

import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder

class HasServicesForConfigurationMapInteractor(private val mapWidgetFactory: MapWidgetFactory) {
    operator fun invoke(): Boolean {
        return mapWidgetFactory.hasServicesForConfiguration(
            ExternalServicesConfigurationHolder.configuration
        )
    }
}
