/*
 * Rebuilds each request URL with the configured default query parameters added after any the
 * request already carries.
 */
package com.lansalor.networking.configurator.retrofit.interceptor

import com.lansalor.networking.configuration.item.DefaultParametersConfigurationItem
import okhttp3.Request

internal class DefaultParametersInterceptor(private val parametersConfig: DefaultParametersConfigurationItem) : BaseOkhttpRequestInterceptor() {

    override fun Request.Builder.intercept(originalRequest: Request): Request.Builder {
        val url = originalRequest.url.newBuilder()
        // addQueryParameter encodes values and allows repeats. For example, ?a=1 with a default
        // a=2 becomes ?a=1&a=2.
        parametersConfig.parameters.forEach { (name, value) ->
            url.addQueryParameter(name, value)
        }

        return this.url(url.build())
    }
}
