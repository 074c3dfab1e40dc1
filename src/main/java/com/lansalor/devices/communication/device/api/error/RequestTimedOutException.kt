/*
 * Timeout error whose message embeds the timeout in milliseconds, while getLocalizedMessage
 * returns a resource string through CoreDevicesModule's context.
 */
package com.lansalor.devices.communication.device.api.error

import com.lansalor.commonresources.R
import com.lansalor.devices.di.CoreDevicesModule

class RequestTimedOutException(timeoutMillis: Long) :
    DeviceMessengerException("Device request wasn't received after $timeoutMillis") {

    override fun getLocalizedMessage(): String? =
        CoreDevicesModule.dependencies.context.getString(R.string.status_timeout_no_response)

    /**
     * Throwable.toString would otherwise use the localized text, so this keeps the raw timeout
     * value visible in logs.
     */
    override fun toString(): String {
        return "${javaClass.name} : $message"
    }
}
