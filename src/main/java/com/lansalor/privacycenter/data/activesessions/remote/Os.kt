/*
 * Holds an operating system's family and version parts as strings, which Gson fills from the JSON
 * keys named in each annotation.
 */
package com.lansalor.privacycenter.data.activesessions.remote

import com.google.gson.annotations.SerializedName

data class Os(
    @SerializedName("family")
    val family: String,
    @SerializedName("major")
    val major: String,
    @SerializedName("minor")
    val minor: String,
    @SerializedName("patch")
    val patch: String,
    @SerializedName("patch_minor")
    val patchMinor: String,
)
