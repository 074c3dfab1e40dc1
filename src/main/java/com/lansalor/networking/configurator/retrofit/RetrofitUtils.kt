/*
 * Shortcuts that configure a Retrofit instance and create a service interface from it in one call.
 */
@file:JvmName("RetrofitUtils")

package com.lansalor.networking.configurator.retrofit

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configurator.retrofit.gson.GsonRetrofitClientConfigurator
import com.lansalor.networking.configurator.retrofit.kotlinx.KotlinxRetrofitClientConfigurator

/**
 * Each call builds a fresh Retrofit and OkHttpClient, so reuse the returned service rather than
 * calling this per request.
 */
inline fun <reified Service> GsonRetrofitClientConfigurator.createConfiguredService(
    networkConfiguration: NetworkClientConfiguration
): Service {
    val retrofit = configure(networkConfiguration)
    return retrofit.create(Service::class.java)
}

inline fun <reified Service> KotlinxRetrofitClientConfigurator.createConfiguredService(
    networkConfiguration: NetworkClientConfiguration
): Service {
    val retrofit = configure(networkConfiguration)

    return retrofit.create(Service::class.java)
}
