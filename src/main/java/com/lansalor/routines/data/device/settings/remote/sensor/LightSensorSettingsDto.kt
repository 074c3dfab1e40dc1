/*
 * Remote light sensor settings with an enabled flag, a nullable threshold and optional actions,
 * whose bright and dark trigger flags extend the shared notification fields.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

class LightSensorSettingsDto(
        enabled: Boolean?,
        val threshold: Int?,
        val actions: ActionsDto?
) : BaseSensorSettingsDto(enabled) {

    class ActionsDto(
            val lightBright: Boolean,
            val lightDark: Boolean,
            enabled: Boolean?,
            pushNotification: Any?,
            sendEmail: SensorEventsNotificationsDto.EmailDto?
    ) : SensorEventsNotificationsDto(enabled, pushNotification, sendEmail) {
        /**
         * Copies the enabled, push and email fields from an existing notifications DTO, such as
         * one from createDefaultInstance, so callers supply only the two triggers.
         */
        constructor(lightBright: Boolean, lightDark: Boolean, notificationsDto: SensorEventsNotificationsDto) : this(
                lightBright = lightBright,
                lightDark = lightDark,
                enabled = notificationsDto.enabled,
                pushNotification = notificationsDto.pushNotification,
                sendEmail = notificationsDto.sendEmail
        )
    }
}
