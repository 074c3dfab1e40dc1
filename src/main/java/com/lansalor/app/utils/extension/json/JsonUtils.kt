/*
 * Bridges org.json values to Kotlin sequences and Gson trees.
 */
package com.lansalor.app.utils.extension.json

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject

fun <T> JSONArray.asSequence(itemGenerator: (JSONArray, Int) -> T): Sequence<T> {
    return (0 until this.length()).asSequence()
        .map {
            itemGenerator(this, it)
        }
}

fun JSONObject.getAsJsonElement(name: String): JsonElement? {
    // Null when the key is missing or its value is not an object; otherwise the object is turned
    // into text and parsed again by Gson.
    return optJSONObject(name)?.let { JsonParser.parseString(it.toString()) }
}
