/*
 * Serializable error payload whose three text fields may each be null.
 */
package com.lansalor.routines.data.geofences.remote

import kotlinx.serialization.Serializable

@Serializable
data class ErrorData(
    val error: String?,
    val reason: String?,
    val message: String?
)
