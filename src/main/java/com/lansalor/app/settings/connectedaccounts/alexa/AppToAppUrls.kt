/*
 * Gson fills these two fields from the JSON keys named in the annotations.
 */
package com.lansalor.app.settings.connectedaccounts.alexa

import com.google.gson.annotations.SerializedName

data class AppToAppUrls(
    @SerializedName("alexaAppUrl")
    val alexaAppUrl: String,
    @SerializedName("lwaFallBackUrl")
    val lwaFallBackUrl: String
)
