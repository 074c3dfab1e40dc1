/*
 * Share payload holding a copy link and email details, read from the JSON keys copyLink and email.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class ShareData(
    @SerializedName("copyLink") val copyLink: String,
    @SerializedName("email") val emailData: EmailData
)
