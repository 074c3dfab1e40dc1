/*
 * Gson model of a connectivity check reply, mapping JSON "success" and "msg"; isSuccess reports
 * only the success flag.
 */
package com.lansalor.ratls.connection.connectivity

import com.lansalor.ratls.connection.Result
import com.google.gson.annotations.SerializedName

data class ConnectivityCheckResult(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("msg")
    val message: String,
) : Result {

    override fun isSuccess(): Boolean = success
}
