/*
 * Builds an AddressMetadata from a JSON object's code, name, lzip and lstate keys.
 */
package com.lansalor.app.utils.localization.address

import org.json.JSONException
import org.json.JSONObject

class AddressMetadataJsonConverter {
    @Throws(JSONException::class)
    fun convert(json: JSONObject): AddressMetadata {
        val code = json.getString("code");
        val name = json.getString("name")
        // An absent lzip key gives null, while any other missing key throws JSONException.
        val zip = json.optString("lzip", null)
        val state = json.getString("lstate")
        return AddressMetadata(code, name, zip, state)
    }
}
