/*
 * Turns a JSON array string into a list of strings with Gson, returning an empty list for blank
 * input.
 */
package com.lansalor.app.remoteconfig

import com.lansalor.base.function.Adapter
import com.google.gson.Gson

internal class JsonArrayStringToListConverter: Adapter<String, List<String>> {
    override fun convert(input: String): List<String> =
        if (input.isBlank()) listOf() else Gson().fromJson<List<String>>(input, List::class.java)
}
