/*
 * Converts filter data to and from the versioned JSON document with Gson, returning null instead
 * of throwing on null input or a JSON syntax error.
 */
package com.lansalor.feed.data.model

import com.lansalor.logger.ArloLog
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object FilterParser {

    private val TAG = FilterParser::class.java.name

    fun toJson(data: FilterData): String {
        // The version here is always the current constant.
        val doc = FilterDoc(data = data)
        return Gson().toJson(doc)
    }

    private fun toFilterDoc(json: String): FilterDoc? {
        var doc: FilterDoc? = null

        try {
            doc = Gson().fromJson(json, FilterDoc::class.java)
        } catch (e: JsonSyntaxException) {
            ArloLog.e(TAG, "Invalid JSON. Cannot parse filter document", e)
        }

        return doc
    }

    fun toFilterData(json: String?): FilterData? {
        // Null input returns null at once, with nothing logged.
        json?.let {
            return toFilterDoc(it)?.data
        }

        return null
    }
}
