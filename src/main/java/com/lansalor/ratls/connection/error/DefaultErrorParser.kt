package com.lansalor.ratls.connection.error

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import retrofit2.Response

internal class DefaultErrorParser : ErrorParser {

    private val gson: Gson by lazy {
        GsonBuilder().create()
    }

    override fun parse(response: Response<*>): Error {
        // Reading the error body consumes it, so no other parser can read it afterward.
        var json = response.errorBody()?.string()

        // A body that parses as JSON yields an empty message; otherwise the raw body is the message.
        try {
            gson.fromJson(json, Error::class.java)
            json = ""
        } catch (ignored: JsonSyntaxException) {
        }

        return Error(json.orEmpty())
    }
}
