/*
 * Builds a Retrofit instance from a list of configuration items, routing each item to the Retrofit
 * builder, the OkHttp client builder or a copy of the injected Gson's settings. Items are applied
 * in list order, so interceptors run in the order their items appear, and a repeated base URL or
 * timeout item overrides the earlier one. The default call adapter, the client and the Gson
 * converter are attached only after the loop, so they pick up every change the items made.
 */
package com.lansalor.networking.configurator.retrofit

import com.lansalor.networking.configuration.NetworkClientConfiguration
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
import com.lansalor.networking.configurator.retrofit.gson.BaseResponseAdapter
import com.lansalor.networking.configurator.retrofit.interceptor.AuthInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.DefaultHeadersInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.DefaultParametersInterceptor
import com.lansalor.networking.configurator.retrofit.interceptor.LoggingInterceptor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClientConfigurator @JvmOverloads constructor(
    private val gson: Gson = Gson()
) : NetworkConfigurator<Retrofit> {
    override fun configure(configuration: NetworkClientConfiguration): Retrofit {
        val retrofit = Retrofit.Builder()
        val client = OkHttpClient.Builder()
        // newBuilder starts from the injected Gson's settings, so adapters registered here do not
        // change the caller's Gson.
        val gsonBuilder = gson.newBuilder()

        configuration.items.forEach {
            // The when is used as a statement, so an item type with no branch is skipped without
            // error.
            when(it) {
                is BaseUrlConfigurationItem -> retrofit.baseUrl(it.baseUrl)
                is AuthConfigurationItem -> client.addInterceptor(AuthInterceptor(it))
                is DefaultHeadersConfigurationItem -> client.addInterceptor(DefaultHeadersInterceptor(it))
                is DefaultParametersConfigurationItem -> client.addInterceptor(DefaultParametersInterceptor(it))
                is LoggingConfigurationItem -> client.addNetworkInterceptor(LoggingInterceptor(it))
                // This branch matches by equality rather than by type check. Its call adapter
                // factory is added before the default one below, so Retrofit consults it first.
                BaseResponseParsingConfigurationItem -> {
                    gsonBuilder.registerTypeAdapterFactory(BaseResponseAdapter.FACTORY)
                    retrofit.addCallAdapterFactory(UnwrappedBaseResponseCallAdapterFactory())
                }
                is TimeoutConfigurationItem -> {
                    // Both timeouts are read as milliseconds, and OkHttp rejects negative
                    // durations.
                    client.connectTimeout(it.connectionTimeoutMs, TimeUnit.MILLISECONDS)
                    client.readTimeout(it.readTimeoutMs, TimeUnit.MILLISECONDS)
                }
            }
        }

        // It is added last, so it only handles return types that earlier factories decline.
        retrofit.addCallAdapterFactory(DefaultApiResponseCallAdapterFactory())
        retrofit.client(client.build())
        // The Gson instance is created after the loop, so any base response adapter registered
        // above is included.
        retrofit.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))

        // Retrofit's build throws if no base URL item was supplied.
        return retrofit.build()
    }

}
