/*
 * Remote temperature sensor settings with an enabled flag, nullable high and low limits, and
 * optional actions.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

class TemperatureSensorSettingsDto(
        enabled: Boolean?,
        val high: Int?,
        val low: Int?,
        val actions: ActionsDto?
) : BaseSensorSettingsDto(enabled) {

    /**
     * Adds high and low trigger flags to the shared notification fields; unlike the outer limits,
     * these flags are non-null.
     */
    class ActionsDto(
            val temperatureHigh: Boolean,
            val temperatureLow: Boolean,
            enabled: Boolean?,
            pushNotification: Any?,
            sendEmail: SensorEventsNotificationsDto.EmailDto?
    ) : SensorEventsNotificationsDto(enabled, pushNotification, sendEmail) {
        /**
         * Copies enabled, push and email from an existing notifications DTO, so callers supply
         * only the two trigger flags.
         */
        constructor(temperatureHigh: Boolean, temperatureLow: Boolean, notificationsDto: SensorEventsNotificationsDto) : this(
                temperatureHigh = temperatureHigh,
                temperatureLow = temperatureLow,
                enabled = notificationsDto.enabled,
                pushNotification = notificationsDto.pushNotification,
                sendEmail = notificationsDto.sendEmail
        )
    }
}
