package com.lansalor.externalservices

import com.lansalor.externalservices.configuration.Configuration

/**
 * Base class for instantiating external services
 */
interface Provider {
    /**
     * The priority of a service provider is how much a service is expected to be used among other equally-suitable provider,
     * based on the configuration
     */
    fun getPriority(): Priority {
        // Providers that don't override this report DEFAULT, the first constant declared in
        // Priority.
        return Priority.DEFAULT
    }

    /**
     * Depending on the properties of {@link Configuration} entity
     * the provider should indicate whether or not the service implementation should be pluggable to an instance
     * of {@link ExternalServicesConfigurationHolder} or not
     */
    fun isSuitableFor(configuration: Configuration): Boolean
}
