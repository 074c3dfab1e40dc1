/*
 * Builds a Retrofit instance from a configuration by walking its items in order. Each item goes
 * either to the Retrofit builder or to a shared OkHttpClient builder. Interceptors are registered
 * in the order the items appear, and timeouts set by a later item replace earlier ones. Item types
 * that no branch matches are ignored. Subclasses supply the body converter and any extra setup
 * needed when base-response parsing is switched on.
 */
package com.lansalor.networking.configurator.retrofit

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configuration.item.ArloTransactionIdHeaderConfigurationItem
import com.lansalor.networking.configuration.item.ArloTransactionIdLoggerConfigurationItem
import com.lansalor.networking.configuration.item.AuthConfigurationItem
import com.lansalor.networking.configuration.item.BaseResponseParsingConfigurationItem
import com.lansalor.networking.configuration.item.BaseUrlConfigurationItem
import com.lansalor.networking.configuration.item.DefaultHeadersConfigurationItem
import com.lansalor.networking.configuration.item.DefaultParametersConfigurationItem
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configuration.item.TimeoutConfigurationItem
import com.lansalor.networking.configurator.NetworkConfigurator
import com.lansalor.networking.configurator.retrofit.adapter.factory.DefaultApiResponseCallAdapterFactory
import com.lansalor.networking.configurator.retrofit.adapter.factory.UnwrappedBaseResponseCallAdapterFactory
import com.lansalor.networking.configurator.retrofit.interceptor.ArloTransactionIdInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.ArloTransactionIdLoggerInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.AuthInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.DefaultHeadersInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.DefaultParametersInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.LoggingInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit

abstract class BaseRetrofitClientConfigurator:
    NetworkConfigurator<Retrofit> {

    /**
     * The OkHttp client is built only after every item has been seen, so all interceptors and
     * timeouts are in place before it is attached. Retrofit's build throws if no
     * BaseUrlConfigurationItem supplied a base URL.
     */
    override fun configure(configuration: NetworkClientConfiguration): Retrofit {
        val retrofit = Retrofit.Builder()
        val okHttpClientBuilder = OkHttpClient.Builder()

        configuration.items.forEach {
            when (it) {
                is BaseUrlConfigurationItem -> retrofit.baseUrl(it.baseUrl)
                is AuthConfigurationItem -> okHttpClientBuilder.addInterceptor(AuthInterceptor(it))
                is DefaultHeadersConfigurationItem -> okHttpClientBuilder.addInterceptor(
                    DefaultHeadersInterceptor(it)
                )
                is DefaultParametersConfigurationItem -> okHttpClientBuilder.addInterceptor(
                    DefaultParametersInterceptor(it)
                )
                is LoggingConfigurationItem -> okHttpClientBuilder.addNetworkInterceptor(
                    LoggingInterceptor(it)
                )
                // This item is a single object, so it is matched by equality rather than by type.
                // The subclass hook runs first. The unwrapping factory is added before the default
                // one below, so Retrofit offers it each call type first.
                BaseResponseParsingConfigurationItem -> {
                    configureBaseResponseParsing()
                    retrofit.addCallAdapterFactory(
                        UnwrappedBaseResponseCallAdapterFactory()
                    )
                }
                is TimeoutConfigurationItem -> okHttpClientBuilder
                    .connectTimeout(it.connectionTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(it.readTimeoutMs, TimeUnit.MILLISECONDS)
                // Network interceptors run after application interceptors such as auth, headers
                // and parameters, so they see the request with those changes already applied.
                ArloTransactionIdHeaderConfigurationItem -> okHttpClientBuilder.addNetworkInterceptor(
                    ArloTransactionIdInterceptor()
                )
                ArloTransactionIdLoggerConfigurationItem -> okHttpClientBuilder.addNetworkInterceptor(
                    ArloTransactionIdLoggerInterceptor()
                )
            }
        }

        // The converter factory is requested only after the loop, so it can depend on anything
        // configureBaseResponseParsing set up.
        return retrofit
            .addCallAdapterFactory(DefaultApiResponseCallAdapterFactory())
            .client(okHttpClientBuilder.build())
            .addConverterFactory(createConverterFactory())
            .build()
    }

    abstract fun configureBaseResponseParsing()

    abstract fun createConverterFactory(): Converter.Factory
}
