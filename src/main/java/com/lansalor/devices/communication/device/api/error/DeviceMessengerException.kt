/*
 * Base exception for messenger failures that can also carry an optional httpErrorCode string.
 */
package com.lansalor.devices.communication.device.api.error

open class DeviceMessengerException(
    message: String? = null,
    cause: Throwable? = null,
    val httpErrorCode: String? = null,
) : Exception(message, cause)
