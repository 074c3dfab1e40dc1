/*
 * The code, name and lstate keys are required, and getString throws JSONException when one is
 * absent. lzip is optional and becomes a null zip, which the location edit dialog uses to hide its
 * zip field.
 */
package com.lansalor.app.settings.locations.edit.domain.data.repository

import com.lansalor.location.countrycode.domain.model.AddressMetadata
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads one entry of the "countrycodes" static content into AddressMetadata.
 */
class AddressMetadataJsonConverter {
    @Throws(JSONException::class)
    fun convert(json: JSONObject): AddressMetadata {
        val code = json.getString("code")
        val name = json.getString("name")
        val zip = if (json.has("lzip")) json.getString("lzip") else null
        val state = json.getString("lstate")
        return AddressMetadata(code, name, zip, state)
    }
}
