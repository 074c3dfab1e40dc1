/*
 * Builds Retrofit's converter from a Gson copy that also knows how to read the BaseResponse
 * envelope.
 */
package com.lansalor.networking.configurator.retrofit.gson

import com.lansalor.networking.configurator.retrofit.BaseRetrofitClientConfigurator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class GsonRetrofitClientConfigurator(gson: Gson = Gson()) : BaseRetrofitClientConfigurator() {

    /**
     * A builder derived from the supplied Gson keeps its settings, and the caller's instance is
     * not changed.
     */
    private val gsonBuilder: GsonBuilder = gson.newBuilder()

    override fun configureBaseResponseParsing() {
        // Only Gson instances created after this call include the factory, so it must run before
        // createConverterFactory.
        gsonBuilder.registerTypeAdapterFactory(BaseResponseAdapter.FACTORY)
    }

    override fun createConverterFactory(): Converter.Factory = GsonConverterFactory.create(gsonBuilder.create())
}
