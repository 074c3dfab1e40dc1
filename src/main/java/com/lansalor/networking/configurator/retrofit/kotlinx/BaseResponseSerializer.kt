/*
 * Decodes JSON envelopes into BaseResponse, picking Success or Error from the boolean success
 * field. The descriptor models the two shapes as sealed sub-descriptors. deserialize itself
 * ignores the descriptor and reads the JSON tree directly, so it works only with the kotlinx Json
 * format. Encoding always throws.
 */
package com.lansalor.networking.configurator.retrofit.kotlinx

import com.lansalor.networking.base.BaseResponse
import com.lansalor.networking.base.error.ParsingException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * dataSerializer is used only on the success path, to decode the data payload into T.
 */
internal class BaseResponseSerializer<T : Any>(
    private val dataSerializer: KSerializer<T>
) : KSerializer<BaseResponse<T>> {

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "BaseResponse",
        PolymorphicKind.SEALED
    ) {
        element(
            "Success",
            buildClassSerialDescriptor("Success") {
                // data is optional here, which matches deserialize falling back to JsonNull when
                // it is missing.
                element("data", dataSerializer.descriptor, isOptional = true)
                element("success", Boolean.serializer().descriptor)
            }
        )
        element(
            "Error",
            buildClassSerialDescriptor("Error") {
                element("error", String.serializer().descriptor)
                element("reason", String.serializer().descriptor, isOptional = true)
                element("message", String.serializer().descriptor, isOptional = true)
            }
        )
    }

    override fun serialize(encoder: Encoder, value: BaseResponse<T>) {
        throw UnsupportedOperationException("Operation is not supported")
    }

    override fun deserialize(decoder: Decoder): BaseResponse<T> {
        // Any other format fails here with IllegalArgumentException before any input is read.
        require(decoder is JsonDecoder) { "This serializer can be used only with Json" }

        val rootElement = decoder.decodeJsonElement()
        if (rootElement !is JsonObject) throw ParsingException("Expected JsonObject, but was $rootElement", null)

        // A missing success field, a null value or false all select the error branch. An object or
        // array in that field makes jsonPrimitive throw instead.
        val isSuccess = rootElement["success"]?.jsonPrimitive?.booleanOrNull == true

        return if (isSuccess) {
            // A missing data field is decoded as JSON null. That yields null for a nullable T and
            // a decoding error for a non-null T.
            val data = decoder.json.decodeFromJsonElement(dataSerializer, rootElement["data"] ?: JsonNull)
            BaseResponse.Success(data)
        } else {
            // A missing data field raises ParsingException. Data that is present but not an object
            // makes jsonObject throw IllegalArgumentException instead.
            val errorData = rootElement["data"]?.jsonObject
                ?: throw ParsingException("Expected JsonObject, but was ${rootElement["data"]}", null)

            if (errorData["error"] == null) throw ParsingException("Expected error field, but was ${errorData["error"]}", null)

            // content gives the raw primitive text. For example,
            // {"success":false,"data":{"error":"E1","message":"m"}} produces Error("E1", null,
            // "m"), and a numeric error 42 becomes "42".
            val errorCode = errorData["error"]!!.jsonPrimitive.content
            val reason = errorData["reason"]?.jsonPrimitive?.content
            val message = errorData["message"]?.jsonPrimitive?.content
            BaseResponse.Error(errorCode, reason, message)
        }
    }
}
