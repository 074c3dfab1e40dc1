/*
 * A request failure; when no message is given, the cause's message is used instead.
 */
package com.lansalor.app.communication.device.api.error

class DeviceRequestError(
    message: String? = null,
    cause: Throwable? = null,
    httpErrorCode: String? = null
) : DeviceMessengerException(message ?: cause?.message, cause, httpErrorCode)
