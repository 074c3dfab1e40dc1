/*
 * Request body of the token call; Gson writes each field under exactly the annotated key.
 */
package com.lansalor.webextension.data.store.remote.model

import com.google.gson.annotations.SerializedName

data class GetJwtRequest(
    @SerializedName("resourceId")
    val resourceId: String,
    @SerializedName("fingerprintId")
    val fingerprintId: String
)
