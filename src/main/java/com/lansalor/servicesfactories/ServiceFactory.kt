package com.lansalor.servicesfactories

import com.lansalor.externalservices.Provider
import com.lansalor.externalservices.configuration.Configuration
import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.generated.services.CombinedServicesProvider

/**
 * A ServiceFactory is used to return a [T] object of a specific [Configuration] from a list of providers [E].
 * @property providersList a lambda used to get the [E]s list from the AllServicesProvider
 * @property provide a lambda used to get the [T] from a specific [E] using a [Configuration]
 */
abstract class ServiceFactory<E : Provider, T : Any>(
    protected val providersList: (allServicesProvider: AllServicesProvider) -> List<E>,
    protected val provide: (provider: E, configuration: Configuration) -> T
) {

    fun getByCurrentConfiguration(): T = getByConfiguration(ExternalServicesConfigurationHolder.configuration)

    /**
     * The provider with the highest priority ordinal that suits the configuration wins. first
     * throws NoSuchElementException when none suits it.
     */
    fun getByConfiguration(configuration: Configuration): T =
        providersList(CombinedServicesProvider()).sortedByDescending { it.getPriority().ordinal }.first {
            it.isSuitableFor(configuration)
        }.let { provide(it, configuration) }

    /**
     * Check this before getByConfiguration to avoid that exception. Priority plays no part here.
     */
    fun hasServicesForConfiguration(configuration: Configuration): Boolean =
        providersList(CombinedServicesProvider()).any { it.isSuitableFor(configuration) }
}
