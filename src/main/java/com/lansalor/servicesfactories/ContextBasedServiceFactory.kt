/*
 * Specializes ServiceFactory for providers whose service needs only the selected configuration's
 * context, which the lambda passes to provide.
 */
package com.lansalor.servicesfactories

import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.generated.services.AllServicesProvider

abstract class ContextBasedServiceFactory<T : Any>(providers: (AllServicesProvider) -> List<ContextBasedServiceProvider<T>>) :
    ServiceFactory<ContextBasedServiceProvider<T>, T>(providers, { provider, configuration ->
        provider.provide(configuration.context)
    })
