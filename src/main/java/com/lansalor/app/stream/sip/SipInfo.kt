/*
 * Holds SIP connection details that Gson reads from JSON keys of the same names; only conferenceId
 * may be null, and port defaults to 0.
 */
package com.lansalor.app.stream.sip

import com.google.gson.annotations.SerializedName

data class SipInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("calleeUri")
    val calleeUri: String,
    @SerializedName("domain")
    val domain: String,
    @SerializedName("port")
    val port: Int = 0,
    @SerializedName("conferenceId")
    val conferenceId: String?,
    @SerializedName("password")
    val password: String
)
