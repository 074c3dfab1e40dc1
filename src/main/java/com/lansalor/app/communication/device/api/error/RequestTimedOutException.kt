/*
 * A timeout failure whose raw message records the wait in milliseconds, while user-facing text
 * comes from a string resource.
 */
package com.lansalor.app.communication.device.api.error

import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R

import kotlin.reflect.jvm.jvmName

/**
 * Request is not received before a given timeout
 *
 */
class RequestTimedOutException(timeoutMillis: Long) :
    DeviceMessengerException("Device request wasn't received after $timeoutMillis") {

    /**
     * Shows the localized timeout text from the app resources, without the millisecond value.
     */
    override fun getLocalizedMessage(): String {
        return AppSingleton.getInstance()
            .getString(R.string.status_timeout_no_response)
    }

    /**
     * Prints the JVM class name and the raw millisecond message.
     */
    override fun toString(): String {
        return "${RequestTimedOutException::class.jvmName} : $message"
    }
}
