/*
 * Gson model of a metadata reply with a success flag and nullable data; isSuccess reports only the
 * flag.
 */
package com.lansalor.ratls.metadata

import com.lansalor.ratls.connection.Result
import com.google.gson.annotations.SerializedName

data class MetadataResult(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: MetadataResultData?,
) : Result {

    override fun isSuccess(): Boolean = success
}
