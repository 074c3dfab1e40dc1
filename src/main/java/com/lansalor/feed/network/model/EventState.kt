/*
 * Event states that Gson maps by their SerializedName strings, not constant names.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

enum class EventState(val value: String) {
    @SerializedName("new")
    NEW("new"),

    @SerializedName("favorite")
    FAVORITE("favorite")

}
