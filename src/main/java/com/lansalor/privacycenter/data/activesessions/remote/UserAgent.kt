/*
 * Holds a browser or client family and its major, minor and patch version strings, read by Gson
 * from the annotated JSON keys.
 */
package com.lansalor.privacycenter.data.activesessions.remote

import com.google.gson.annotations.SerializedName

data class UserAgent(
    @SerializedName("family")
    val family: String,
    @SerializedName("major")
    val major: String,
    @SerializedName("minor")
    val minor: String,
    @SerializedName("patch")
    val patch: String,
)
