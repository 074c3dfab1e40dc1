/*
 * Wraps a device id string in its own type, and is Serializable for Java serialization.
 */
package com.lansalor.routines.domain.device

import java.io.Serializable

@JvmInline
value class DeviceId(val value: String) : Serializable
