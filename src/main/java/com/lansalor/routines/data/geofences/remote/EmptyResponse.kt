/*
 * Serializable response body holding a success flag and optional error data.
 */
package com.lansalor.routines.data.geofences.remote

import kotlinx.serialization.Serializable

@Serializable
data class EmptyResponse(val success: Boolean, val data: ErrorData?)
