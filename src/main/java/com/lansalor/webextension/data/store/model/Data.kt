package com.lansalor.webextension.data.store.model

import com.google.gson.annotations.SerializedName

/**
 * The token a web page of the extension signs in with.
 */
data class Data(
    @SerializedName("jwt")
    val jwt: String
)
