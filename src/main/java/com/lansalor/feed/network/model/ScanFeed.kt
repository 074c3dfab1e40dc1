/*
 * Gson-mapped scan feed filter whose JSON keys differ from the property names; every field is
 * nullable and defaults to null.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class ScanFeed(
    @SerializedName("type") var eventType: String? = null,
    @SerializedName("deviceIdList") var deviceIds: String? = null,
    @SerializedName("objCategory") var objCategory: String? = null,
    @SerializedName("objCategories") var objCategories: String? = null
)
