/*
 * Converts a JSON object into CustomerAccountInfo through the shared Adapter contract.
 */
package com.lansalor.app.session

import com.lansalor.base.function.Adapter

import org.json.JSONObject

internal class CustomerAccountInfoAdapter : Adapter<JSONObject, CustomerAccountInfo> {

    override fun convert(input: JSONObject): CustomerAccountInfo {
        // optString lets a missing userId through, whereas each getString below throws
        // JSONException when a name or email field is absent.
        val userId = input.optString("userId")

        val firstName = input.getString("firstName")
        val lastName = input.getString("lastName")
        val email = input.getString("email")

        return CustomerAccountInfo(
            userId = userId,
            firstName = firstName,
            lastName = lastName,
            email = email,
        )
    }
}
