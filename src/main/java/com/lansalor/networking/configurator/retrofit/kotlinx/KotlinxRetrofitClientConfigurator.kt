package com.lansalor.networking.configurator.retrofit.kotlinx

import com.lansalor.networking.base.BaseResponse
import com.lansalor.networking.configurator.retrofit.BaseRetrofitClientConfigurator
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The kotlinx counterpart of the Gson configurator. Unknown keys are ignored, as Gson does.
 */
class KotlinxRetrofitClientConfigurator(
    private val json: Json = Json { ignoreUnknownKeys = true }
) : BaseRetrofitClientConfigurator() {

    private var serializersModule: SerializersModule = json.serializersModule

    /**
     * BaseResponse is decoded through BaseResponseSerializer, with the serializer of its data type.
     */
    override fun configureBaseResponseParsing() {
        serializersModule += SerializersModule {
            contextual(BaseResponse::class) { typeArguments ->
                @Suppress("UNCHECKED_CAST")
                BaseResponseSerializer(typeArguments[0] as KSerializer<Any>)
            }
        }
    }

    /**
     * Json is built here, so the BaseResponse serializer must be registered before this call.
     */
    override fun createConverterFactory(): Converter.Factory =
        Json(json) { serializersModule = this@KotlinxRetrofitClientConfigurator.serializersModule }
            .asConverterFactory("application/json".toMediaType())
}
