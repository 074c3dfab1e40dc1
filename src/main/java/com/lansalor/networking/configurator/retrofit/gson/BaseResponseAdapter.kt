/*
 * Reads the server envelope {"success": ..., "data": ...} into BaseResponse. FACTORY claims only
 * BaseResponse types and builds a BaseResponseAdapter around the Gson adapter for its type
 * argument. read buffers data as a JsonElement, then decodes it by the success flag, either as the
 * payload type or as error fields. Writing is unsupported, so the adapter serves only for parsing
 * responses.
 */
package com.lansalor.networking.configurator.retrofit.gson

import com.lansalor.networking.base.BaseResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType

class BaseResponseAdapter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>): TypeAdapter<BaseResponse<out T>>() {
    companion object {
        /**
         * The getter builds a new factory object on each access.
         */
        val FACTORY: TypeAdapterFactory
            get() = object : TypeAdapterFactory {
                override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>?): TypeAdapter<T>? {
                    return if (gson != null && type != null && type.rawType == BaseResponse::class.java) {
                        // Requires the type to be parameterized, e.g. BaseResponse<User> gives
                        // User.
                        val dataType = (type.type as ParameterizedType).actualTypeArguments[0]
                        val dataTypeAdapter = gson.getAdapter(TypeToken.get(dataType))
                        BaseResponseAdapter(gson, dataTypeAdapter) as TypeAdapter<T>
                    } else {
                        null
                    }
                }
            }
    }

    override fun write(out: JsonWriter?, value: BaseResponse<out T>?) {
        // Serializing an envelope always throws.
        throw UnsupportedOperationException("Operation is not supported")
    }

    override fun read(jsonReader: JsonReader?): BaseResponse<T>? {
        return if (jsonReader == null) {
            null
        } else if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            null
        } else {
            jsonReader.beginObject()
            var success: Boolean? = null
            var data: JsonElement? = null
            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {
                    "success" -> success = jsonReader.nextBoolean()
                    "data" -> data = gson.fromJson(jsonReader, JsonElement::class.java)
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            when {
                // If either key is missing, the result is null rather than an envelope.
                success == null || data == null -> null
                // For example, {"success":true,"data":{"id":1}} becomes Success holding the
                // payload adapter's result for {"id":1}.
                success -> BaseResponse.Success(adapter.fromJsonTree(data))
                else -> data.asJsonObject.let { json ->
                    BaseResponse.Error(
                        json.getAsJsonPrimitive("error").asString,
                        json.get("reason")?.takeUnless { it.isJsonNull }?.asString,
                        json.get("message")?.takeUnless { it.isJsonNull }?.asString
                    )
                }
            }
        }
    }
}
