package com.lansalor.app.utils

import org.json.JSONObject

/**
 * The "dealer" object of a plan, with the same fields as serviceplan.model.Dealer; a missing
 * field reads as null.
 */
data class DealerModel(
    val id: String?,
    val name: String?,
    val phone: String?,
    val uri: String?
) {
    constructor(json: JSONObject) : this(
        json.optString("id", null),
        json.optString("name", null),
        json.optString("phone", null),
        json.optString("uri", null)
    )
}
