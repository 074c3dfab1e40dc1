/*
 * Flattens a JSON object string into a map of its top-level keys to string values: convert parses
 * the text and processDataFields copies each entry. Input that isn't valid JSON is logged and
 * gives an empty map.
 */
package com.lansalor.helpcenter.utils

import com.lansalor.base.function.Adapter
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class AdaChatMetaFieldAdapter : Adapter<String, Map<String, String>> {

    override fun convert(input: String): Map<String, String> {
        val metaFields = mutableMapOf<String, String>()
        try {
            val jsonObject = JSONObject(input)
            processDataFields(jsonObject, metaFields)
        } catch (e: JSONException) {
            ArloLog.e(
                AdaChatMetaFieldAdapter::class.java.simpleName,
                "JSON parsing error during Ada Chat metafield parsing"
            )
        }
        return metaFields
    }

    private fun processDataFields(dataObject: JSONObject, metaFields: MutableMap<String, String>) {
        val jsonIterator = dataObject.keys()
        while (jsonIterator.hasNext()) {
            val key = jsonIterator.next()
            val jsonValue = dataObject[key]
            // Nested objects and arrays keep their JSON text, and a JSON null becomes the string
            // "null".
            metaFields[key] = jsonValue.toString()
        }
    }
}
