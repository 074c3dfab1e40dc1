/*
 * Bridges org.json and Gson: lazy JSONArray iteration and re-parsing a nested JSONObject into a
 * Gson tree.
 */
package com.lansalor.devices.utils.extension.json

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject

fun <T> JSONArray.asSequence(itemGenerator: (JSONArray, Int) -> T): Sequence<T> {
    return (0 until length()).asSequence().map {
        itemGenerator(this, it)
    }
}

fun JSONObject.getAsJsonElement(name: String): JsonElement? {
    // Absent or non-object values give null.
    return this.optJSONObject(name)?.let { jsonObject ->
        JsonParser.parseString(jsonObject.toString())
    }
}
