/*
 * Notification options attached to sensor actions: an enabled flag, an untyped push payload and a
 * list of email recipients.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

import kotlin.collections.listOf

open class SensorEventsNotificationsDto(
        val enabled: Boolean?,
        val pushNotification: Any?,
        val sendEmail: EmailDto?
) {
    class EmailDto(
            val recipients: List<String>
    )

    companion object {
        private const val OWNER_EMAIL = "__OWNER_EMAIL__"

        /**
         * Builds the default: push holds a bare non-null Any() object, and email goes to a list
         * whose single recipient is OWNER_EMAIL.
         */
        fun createDefaultInstance(isEnabled: Boolean): SensorEventsNotificationsDto {
            return SensorEventsNotificationsDto(
                    isEnabled,
                    Any(),
                    EmailDto(listOf(OWNER_EMAIL))
            )
        }
    }
}
