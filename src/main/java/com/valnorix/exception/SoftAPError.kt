/*
 * Error value carrying a numeric code, an optional message and an optional underlying cause.
 */
package com.valnorix.exception

data class SoftAPError(
    var errorCode: Int,
    var errorMessage: String?,
    val cause: Throwable? = null
)
