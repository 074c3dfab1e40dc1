/*
 * Gson reads a reply that carries only a boolean success flag.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.response

import com.google.gson.annotations.SerializedName

class ResponseWithEmptyBody(
    @SerializedName("success")
    val success: Boolean
)
