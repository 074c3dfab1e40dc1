package com.lansalor.devices.communication.device

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.error.RequestTimedOutException

/**
 * Only RequestTimedOutException counts as a timeout; every other subtype returns false.
 */
fun DeviceMessengerException.isTimeout(): Boolean {
    return this is RequestTimedOutException
}

/**
 * The check as DeviceMessengerExceptionUtils.isTimeout(exception), the form that Java and Kotlin
 * callers use.
 */
object DeviceMessengerExceptionUtils {
    @JvmStatic fun isTimeout(receiver: DeviceMessengerException) = receiver.isTimeout()
}
