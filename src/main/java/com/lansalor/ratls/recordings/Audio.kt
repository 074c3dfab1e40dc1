/*
 * Gson model of a recording's audio details, holding its track count.
 */
package com.lansalor.ratls.recordings

import com.google.gson.annotations.SerializedName

data class Audio(
        @SerializedName("tracks")
        val tracks: Int
)
