/*
 * Appends every configured default header to each request. addHeader keeps existing values, so a
 * name already present gains an extra value instead of being replaced.
 */
package com.lansalor.networking.configurator.retrofit.interceptor

import com.lansalor.networking.configuration.item.DefaultHeadersConfigurationItem
import okhttp3.Request

internal class DefaultHeadersInterceptor(private val headersConfig: DefaultHeadersConfigurationItem) : BaseOkhttpRequestInterceptor() {

    override fun Request.Builder.intercept(originalRequest: Request): Request.Builder {
        headersConfig.headers.forEach { (name, value) ->
            addHeader(name, value)
        }

        return this
    }
}
