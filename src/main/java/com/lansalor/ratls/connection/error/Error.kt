/*
 * Error value with a required message and optional throwable, error and reason; only throwable has
 * no JSON field name.
 */
package com.lansalor.ratls.connection.error

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("message")
    val message: String,
    val throwable: Throwable? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("reason")
    val reason: String? = null,
)
