/*
 * Gson shape of a session's user-agent JSON, with browser, OS and device parts.
 */
package com.lansalor.privacycenter.data.activesessions.remote

import com.google.gson.annotations.SerializedName

data class ClientData(
        @SerializedName("user_agent")
        val userAgent: UserAgent,
        @SerializedName("os")
        val os: Os,
        @SerializedName("device")
        val device: Device
)
