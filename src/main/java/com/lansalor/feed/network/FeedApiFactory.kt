package com.lansalor.feed.network

import com.google.gson.GsonBuilder
import com.lansalor.feed.module.FeedAuthTokenProvider
import com.lansalor.feed.network.model.NetworkResult
import com.lansalor.feed.network.model.NetworkResultParser
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the feed API on the configured base URL. Every request carries the current access token,
 * read from the token provider when the request is sent.
 */
class FeedApiFactory(
    private val configuration: FeedConfiguration,
    private val tokenProvider: FeedAuthTokenProvider
) {

    fun create(): FeedApi {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", tokenProvider.getAuthToken())
                        .build()
                )
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(configuration.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(NetworkResult::class.java, NetworkResultParser()).create()))
            .build()
            .create(FeedApi::class.java)
    }
}
