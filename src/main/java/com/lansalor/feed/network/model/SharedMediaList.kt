/*
 * Gson model whose sharedMediaList field defaults to an empty list.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class SharedMediaList(
    @SerializedName("sharedMediaList")
    var sharedMediaList: List<ShareEvent> = ArrayList()
)
