/*
 * Turns a failed Retrofit response into an Error by reading its error body as
 * ConnectivityCheckResult JSON and keeping only its message.
 */
package com.lansalor.ratls.connection.connectivity

import com.lansalor.ratls.connection.error.Error
import com.lansalor.ratls.connection.error.ErrorParser
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import retrofit2.Response

internal class ConnectivityCheckErrorParser : ErrorParser {

    private val gson: Gson by lazy {
        GsonBuilder().create()
    }

    override fun parse(response: Response<*>): Error {
        val json = response.errorBody()?.string()
        val result = try {
            gson.fromJson(json, ConnectivityCheckResult::class.java)
        } catch (e: JsonParseException) {
            null
        }
        // A null body or malformed JSON leaves result null, which gives an empty message.
        val message = result?.message ?: ""
        return Error(message)
    }
}
