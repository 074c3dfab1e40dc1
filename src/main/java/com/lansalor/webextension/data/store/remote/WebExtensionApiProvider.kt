/*
 * Builds and caches a single Retrofit WebExtensionApi whose requests carry the configured API key
 * and user agent headers. It is rebuilt only when the configuration's base URL differs from the
 * cached one.
 */
package com.lansalor.webextension.data.store.remote

import com.lansalor.webextension.domain.WebExtensionConfiguration
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

object WebExtensionApiProvider {

    private var currentBaseUrl: String? = null
    private lateinit var api: WebExtensionApi

    internal fun getWebExtensionApi(configuration: WebExtensionConfiguration): WebExtensionApi {
        // Reuse the cached API as long as the base URL hasn't changed
        if (currentBaseUrl != null && configuration.baseUrl == currentBaseUrl) {
            return api
        }

        // The interceptor reads apiKey and userAgent from the configuration passed when this
        // client was built, so later calls with the same base URL keep those header values.
        val httpClient = OkHttpClient.Builder().apply {
            addInterceptor { chain ->
                val request = chain.request().newBuilder()
                        .header("X-DreamFactory-Api-Key", configuration.apiKey)
                        .header("User-Agent", configuration.userAgent)
                        .build()

                chain.proceed(request)
            }
        }

        api = Retrofit.Builder()
                .baseUrl(configuration.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .client(httpClient.build())
                .build()
                .create(WebExtensionApi::class.java).also {
                    // Set only after create succeeds, so a failed build leaves the cache unset and
                    // the next call tries again.
                    currentBaseUrl = configuration.baseUrl
                }

        return api
    }
}
