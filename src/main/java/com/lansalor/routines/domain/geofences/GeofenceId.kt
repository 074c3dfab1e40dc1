package com.lansalor.routines.domain.geofences

import java.io.Serializable

/**
 * Type-safe value class representing geofence id.
 */
@Suppress("INLINE_CLASS_DEPRECATED")
@JvmInline
value class GeofenceId(val value: String) : Serializable
