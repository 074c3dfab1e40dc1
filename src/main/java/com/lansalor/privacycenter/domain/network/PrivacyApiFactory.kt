/*
 * Builds the Retrofit client for the privacy center API from a configuration that supplies the
 * base URL, authorization token and language. The OkHttp client first adds auth, version, accept
 * and language headers to each request. It then logs request headers with a 60-second read and
 * connect timeout, and Gson converts the JSON bodies.
 */
package com.lansalor.privacycenter.domain.network

import com.lansalor.base.creation.Factory
import com.lansalor.privacycenter.PrivacyCenterConfiguration
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class PrivacyApiFactory(val configuration: PrivacyCenterConfiguration): Factory<PrivacyCenterApi> {

    override fun create(): PrivacyCenterApi {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        // The header interceptor is added before this one, so the token it adds would otherwise
        // appear in the logs.
        logging.redactHeader("Authorization")
        val httpClient = OkHttpClient.Builder()
        // Adds the auth and language headers to every request
        httpClient.addInterceptor { chain ->
            val original: Request = chain.request()
            val request: Request = original.newBuilder()
                .addHeader("Authorization", configuration.authorizationToken)
                .addHeader("Auth-Version", "2")
                .addHeader("Accept", "application/json, text/plain, */*")
                .addHeader("Accept-Language", configuration.language)
                .build()
            chain.proceed(request)
        }

        httpClient.addInterceptor(logging)
        httpClient.readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)

        // Endpoint paths start with a slash, so any path in the base URL is dropped when they are
        // resolved.
        return Retrofit.Builder()
            .baseUrl(configuration.baseUrl)
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PrivacyCenterApi::class.java)
    }
}
