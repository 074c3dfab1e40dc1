/*
 * Supplies a NativeLocationClient built from the given context; isSuitableFor returns true for any
 * configuration, so configuration never rules this provider out.
 */
package com.lansalor.externalservices.geo.location.client

import android.content.Context

import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.configuration.Configuration

class NativeLocationClientProvider: ContextBasedServiceProvider<LocationClient> {

    override fun provide(context: Context): NativeLocationClient {
        return NativeLocationClient(context)
    }

    override fun isSuitableFor(configuration: Configuration): Boolean {
        return true
    }
}
