/*
 * Gson model for the JWT reply: a status block plus data that may be absent.
 */
package com.lansalor.webextension.data.store.model

import com.google.gson.annotations.SerializedName

data class GetJwtResponse(
        @SerializedName("meta")
        val meta: Meta,
        @SerializedName("data")
        val data: Data?)
