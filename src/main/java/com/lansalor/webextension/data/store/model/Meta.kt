/*
 * Gson model of a reply's status block, with nullable error code and message fields.
 */
package com.lansalor.webextension.data.store.model

import com.google.gson.annotations.SerializedName

data class Meta(
        @SerializedName("code")
        val code: Int,
        @SerializedName("error")
        val errorCode: String?,
        @SerializedName("message")
        val errorMessage: String?
)
