/*
 * Wraps ShareData with a success flag that defaults to false.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class ShareResult(
    @SerializedName("data") val data: ShareData,
    @SerializedName("success") var success: Boolean = false
)
