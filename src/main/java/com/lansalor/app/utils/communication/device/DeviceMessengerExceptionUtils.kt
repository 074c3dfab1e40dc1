@file:JvmName("DeviceMessengerExceptionUtils")

package com.lansalor.app.utils.communication.device

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.error.RequestTimedOutException

/**
 * Determines whether this [DeviceMessengerException] was caused by a timeout,
 * i.e. whether it is a [RequestTimedOutException].
 */
val DeviceMessengerException.isTimeout
    get() = this is RequestTimedOutException
