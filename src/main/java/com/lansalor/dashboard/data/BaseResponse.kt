/*
 * Response body with a string data field and a success flag, bound by Gson names.
 */
package com.lansalor.dashboard.data

import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @SerializedName("data") val data: String,
    @SerializedName("success") val success: Boolean = false
)
