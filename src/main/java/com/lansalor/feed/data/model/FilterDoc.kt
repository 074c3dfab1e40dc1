/*
 * Versioned JSON envelope around filter data, with the version defaulting to the current format
 * constant.
 */
package com.lansalor.feed.data.model

import com.google.gson.annotations.SerializedName

data class FilterDoc(
    @SerializedName("version")
    val version: Int = FILTER_VERSION,

    @SerializedName("data")
    var data: FilterData
)
