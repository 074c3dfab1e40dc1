/*
 * Media metadata from Gson; width and height map by field name, the rest via SerializedName.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class MediaMeta(
    @SerializedName("bit_rate")
    val bitRate: String? = null,
    val width: String? = null,
    @SerializedName("codec_tag_string")
    val codecTagString: String? = null,
    val height: String? = null
)
