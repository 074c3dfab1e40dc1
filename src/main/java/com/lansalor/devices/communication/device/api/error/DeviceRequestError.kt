/*
 * Request failure whose message falls back to the cause's message when none is given.
 */
package com.lansalor.devices.communication.device.api.error

class DeviceRequestError(
    message: String? = null,
    cause: Throwable? = null,
    httpErrorCode: String? = null,
) : DeviceMessengerException(message ?: cause?.message, cause, httpErrorCode)
