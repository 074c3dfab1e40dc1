/*
 * Base device-messenger exception that can also carry an HTTP error code.
 */
package com.lansalor.app.communication.device.api.error

open class DeviceMessengerException(
    message: String? = null,
    cause: Throwable? = null,
    val httpErrorCode: String? = null
) : Exception(message, cause)
