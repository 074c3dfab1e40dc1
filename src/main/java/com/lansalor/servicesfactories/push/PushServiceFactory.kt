/*
 * Builds push services from the generated providers: the base factory is keyed on
 * pushServiceProviders, and createAll runs each of those providers with the given context.
 */
package com.lansalor.servicesfactories.push

import android.content.Context
import com.lansalor.externalservices.push.PushService
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.generated.services.CombinedServicesProvider
import com.lansalor.servicesfactories.ContextBasedServiceFactory

class PushServiceFactory : ContextBasedServiceFactory<PushService>(AllServicesProvider::pushServiceProviders) {

    fun createAll(context: Context): List<PushService> = providersList
        .invoke(CombinedServicesProvider())
        .map { it.provide(context) }
}
