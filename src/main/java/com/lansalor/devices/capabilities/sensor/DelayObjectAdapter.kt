/*
 * Builds a DelayObject from a JSON object, reading every field leniently so missing keys become
 * defaults.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.base.function.Adapter

import org.json.JSONObject

internal class DelayObjectAdapter : Adapter<JSONObject, DelayObject> {
    override fun convert(input: JSONObject): DelayObject {
        val isCustom = input.optBoolean("custom")
        val default = input.optInt("default")
        // optString gives an empty string, not null, when "units" is absent, so units is never
        // null when built here.
        val units = input.optString("units")
        val options = processOptions(input)

        return DelayObject(default, units, isCustom, options)
    }

    private fun processOptions(inputValue: JSONObject): List<Int> {
        val arrayOptions = inputValue.optJSONArray("options")
        val options = mutableListOf<Int>()

        // A missing or non-array "options" gives an empty list, while an element that can't be
        // read as an int makes getInt throw JSONException.
        arrayOptions?.let { _options ->
            val optionsSize = _options.length()
            for (optionIndex in 0 until optionsSize) {
                options.add(_options.getInt(optionIndex))
            }
        }
        return options
    }
}
